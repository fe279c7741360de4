package tasks

import com.calbedex.android_sdk.ui.slider.SliderActivity

/**
 * Posted once the slider's stories are loaded: gives the pager its pages and opens it at the
 * story that was tapped.
 */
class ViewPagerSetupTask(private val activity: SliderActivity) : Runnable {
    override fun run() {
        val pager = activity.viewPager2
        val adapter = activity.sliderAdapter
        pager.adapter = adapter
        // A story missing from the list (-1) opens the first page.
        pager.setCurrentItem((adapter.initialPosition ?: 0).coerceAtLeast(0), false)
    }
}
