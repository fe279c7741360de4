/*
 * Decides whether a story's sound starts muted and tells the story WebView by running a script
 * with true for unmuted and false for muted. setState updates the in-memory state and saves the
 * muted flag under a per-widget preference key, which behaviour 1 reads back in playSound.
 */
package stories

import com.calbedex.android_sdk.ui.view.StorifymeWebView
import config.AppConfig
import config.SoundState

internal class StoryAudioState(
    private val behaviour: Int,
    private val defaultState: SoundState,
    val persistMute: Boolean,
    private val widgetId: Long
) {
    /**
     * Story ids already given their default state under behaviour 2; entries are only ever added,
     * for this object's lifetime.
     */
    private val shownStoryIds = mutableListOf<Long>()
    var state: SoundState = defaultState
        private set

    fun playSound(storyId: Long, webView: StorifymeWebView, ignoreOnceMode: Boolean) {
        // behaviour values: 1 = saved per widget, 2 = default state once per story, 3 = current state
        val soundToPlay = when (behaviour) {
            1 -> {
                val muted = AppConfig.instance.sharedPrefs.getBoolean(
                    "calbedex_me_audio_muted_widgetId__$widgetId",
                    defaultState == SoundState.MUTED
                )
                if (muted) SoundState.MUTED else SoundState.UNMUTED
            }

            2 -> {
                // A story already shown keeps whatever sound it has unless ignoreOnceMode forces
                // the default again; returning here skips the script.
                if (shownStoryIds.contains(storyId) && !ignoreOnceMode) {
                    return
                }
                shownStoryIds.add(storyId)
                defaultState
            }

            3 -> state
            else -> throw NoWhenBranchMatchedException()
        }

        val playAudio = soundToPlay == SoundState.UNMUTED
        webView.evaluateJavascript(
            "window.storifyme.helpers.playStorySound($playAudio)",
            JsResultCallback()
        )
    }

    fun setState(newState: SoundState) {
        state = newState
        AppConfig.instance.sharedPrefs.edit()
            .putBoolean("calbedex_me_audio_muted_widgetId__$widgetId", newState == SoundState.MUTED)
            .apply()
    }
}
