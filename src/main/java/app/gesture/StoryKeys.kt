package app.gesture

/**
 * Keys under which story state is kept.
 */
object StoryKeys {
    /**
     * [prefix] followed by the story id, e.g. "playback_42".
     */
    @JvmStatic
    fun playbackKey(prefix: String, storyId: Long): String = prefix + storyId
}
