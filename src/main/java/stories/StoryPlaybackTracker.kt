/*
 * Remembers, per story, which page index each slide was last shown at. The state is persisted in
 * shared preferences as JSON of the form {"widgetId": n, "storiesLastPresentedSlides": {"slideId":
 * "index"}} under a per-story key. startStory must run first, because it sets the current story
 * and loads the saved state and resume mode. Until then, getPageParameter returns null and
 * saveSlide does nothing. The seen-slide lists exist only in memory on the shared instance.
 */
package stories

import app.gesture.StoryKeys
import display.ResumeMode
import config.AppConfig
import java.io.Serializable
import org.json.JSONObject

class StoryPlaybackTracker(
) {
    private var storyId: Long? = null
    private var savedState: SavedState? = null
    private var resumeMode: ResumeMode?= null
    /**
     * Each visit appends the slide id, so repeated visits add duplicates; only membership is
     * checked.
     */
    private val seenSlidesByStory = mutableMapOf<Long,ArrayList<Long>>()
  companion object{
      val instance: StoryPlaybackTracker = StoryPlaybackTracker()
  }
    class SavedState (
        val widgetId: Long,
        val presentedSlides: MutableMap<Long, String>
    ): Serializable

    /**
     * In NEVER and RESUME_ON_REPEATED modes, the first visit saves index 1 and yields "page=1",
     * and a later visit yields the saved value, such as "page=3", or null if none is stored.
     * ALWAYS mode yields only the saved value or null.
     */
    fun getPageParameter(slideId: Long): String? {
        var pageParameter: String? = null
        storyId?.let { storyId ->
            // Initialize and track visit
            if (!seenSlidesByStory.containsKey(storyId)) {
                seenSlidesByStory[storyId] = arrayListOf()
            }
            val wasSeen = seenSlidesByStory[storyId]!!.contains(slideId)
            seenSlidesByStory[storyId]!!.add(slideId)

            pageParameter = when (resumeMode ?: ResumeMode.ALWAYS_RESUME_STORY_WHERE_STOPPED) {
                ResumeMode.NEVER_RESUME_STORY_WHERE_STOPPED,
                ResumeMode.RESUME_WHERE_STOPPED_ON_REPEATED_SLIDE -> {
                    if (wasSeen) {
                        savedState?.presentedSlides?.get(slideId)
                    } else {
                        saveSlide(1, slideId)
                        "1"
                    }
                }
                ResumeMode.ALWAYS_RESUME_STORY_WHERE_STOPPED -> {
                    savedState?.presentedSlides?.get(slideId)
                }
            }
        }

        return pageParameter?.let{"page=$it"}
    }

    fun startStory(storyId: Long, resumeMode: ResumeMode?) {
        this.storyId = storyId
        val config = AppConfig.instance

        // The key combines the prefix with the story id; 0 stands in only if storyId were null,
        // which cannot happen right after the assignment above.
        val playbackKey = StoryKeys.playbackKey("playback_", this.storyId ?: 0L)
        val prefs = config.sharedPrefs
        val json = prefs.getString(playbackKey, null)
        // Missing JSON yields an empty state whose widgetId is the story id. So does unreadable
        // JSON, including a non-numeric slide key that makes toLong throw.
        savedState = if (json != null) {
            try {
                val jsonObject = JSONObject(json)
                val widgetId = jsonObject.getLong("widgetId")
                val slidesJson = jsonObject.getJSONObject("storiesLastPresentedSlides")
                
                val presentedSlides = mutableMapOf<Long, String>()
                slidesJson.keys().forEach { key ->
                    presentedSlides[key.toLong()] = slidesJson.getString(key)
                }
                SavedState(widgetId, presentedSlides)
            } catch (e: Exception) {
                SavedState(this.storyId  ?: 0, mutableMapOf())
            }
        } else {
            SavedState(this.storyId  ?: 0, mutableMapOf())
        }

        // The stored mode falls back to ALWAYS, but the check below reads the raw parameter.
        this.resumeMode = resumeMode ?: ResumeMode.ALWAYS_RESUME_STORY_WHERE_STOPPED

        // Initialize tracker for NEVER_RESUME mode
        if (resumeMode == ResumeMode.NEVER_RESUME_STORY_WHERE_STOPPED) {
            seenSlidesByStory[storyId] = arrayListOf()
        }
    }

    /**
     * Rewrites the whole stored JSON on each call, with the index stored as a string. apply()
     * writes to preferences asynchronously.
     */
    fun saveSlide(index: Int, id: Long) {
        val currentState = savedState ?: return
        val slideId = id
        val slideIndex = index.toString()
        
        currentState.presentedSlides[slideId] = slideIndex

        // Manually construct JSON object with widgetId and all presented slides
        val jsonObject = JSONObject()
        jsonObject.put("widgetId", currentState.widgetId)
        val slidesJson = JSONObject()
        currentState.presentedSlides.forEach { (key, value) ->
            slidesJson.put(key.toString(), value)
        }
        jsonObject.put("storiesLastPresentedSlides", slidesJson)

        val config = AppConfig.instance
        val prefs = config.sharedPrefs
        prefs.edit()
            .putString(StoryKeys.playbackKey("playback_", storyId ?: 0L), jsonObject.toString())
            .apply()
    }
}
