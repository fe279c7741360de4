package stories

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.widget.entity.StoryViewer
import app.widgets.StoryWithSeen
import com.calbedex.android_sdk.shared.CalbedexMeDynamicData
import display.BrowserMode
import java.lang.ref.WeakReference

/**
 * The host is held weakly, so the adapter does not keep it alive.
 */
class StoryPagerAdapter(
    activity: AppCompatActivity,
    private val hostRef: WeakReference<StoryListener>
) : FragmentStateAdapter(activity) {

    private val storyItems = ArrayList<StoryWithSeen>()
    var storyData: Array<CalbedexMeDynamicData>? = null
    var storyViewer: StoryViewer? = null
    var currentPosition: Int? = null
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var _audioControl: AudioControl
    var storyName: String? = null
    var storyIndex = 0
    var slideIndex = 0
    var totalSlides = 0
    var storyConfig: BrowserMode? = null

    /**
     * The page count follows storyItems only; storyData and the other fields do not change it.
     */
    override fun getItemCount(): Int = storyItems.size

}
