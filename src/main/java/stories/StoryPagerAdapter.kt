/*
 * Supplies story pages to a ViewPager2, with the page count taken from the stories list. Each page
 * is a new StoryFragment given its position, its story and a reference to this adapter. The
 * remaining public fields are per-adapter settings, reachable through that reference rather than
 * copied into the fragment.
 */
package stories

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.widgets.StoryWithSeen
import com.calbedex.android_sdk.network.model.AdsConfig
import com.calbedex.android_sdk.shared.CalbedexMeDynamicData
import display.BrowserMode
import java.lang.ref.WeakReference

class StoryPagerAdapter(
    activity: AppCompatActivity,
    val hostRef: WeakReference<StoryListener?>
) : FragmentStateAdapter(activity) {

    val stories = ArrayList<StoryWithSeen>()
    var dynamicData: Array<CalbedexMeDynamicData>? = null
    var adsConfig: AdsConfig? = null
    var initialPosition: Int? = null
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    internal lateinit var audioState: StoryAudioState
    var queryParams: String? = null
    var experienceType = 0
    var safeAreaTopPadding = 0
    var safeAreaBottomPadding = 0
    var urlPresentationBehaviour: BrowserMode? = null

    /**
     * The page count follows stories only; dynamicData and the other fields do not change it.
     */
    override fun getItemCount(): Int = stories.size

    override fun createFragment(position: Int): Fragment = StoryFragment().apply {
        this.position = position
        // position must be below stories.size, or the index lookup throws.
        this.story = stories[position]
        this.pager = this@StoryPagerAdapter
    }

}
