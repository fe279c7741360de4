package slider

import config.SoundState
import org.json.JSONObject

/**
 * A story page listening to the slider. Events carry the position of the page they are meant
 * for, or the position the slider currently shows.
 */
interface SlideListener {
    fun onHoldChanged(hold: Boolean)
    fun onSoundStateChanged(soundState: SoundState, position: Int)
    fun onToggleControls(position: Int)
    fun onPreviousRequested(position: Int)
    fun onNextRequested(position: Int)
    fun onTalkBackChanged(enabled: Boolean)
    fun onPageScrollStateChanged(state: Int, position: Int)
    fun onStoryEvent(json: JSONObject, position: Int, count: Int)
    fun onSliderReady(position: Int)
    fun onShortsNext(next: Boolean)
}
