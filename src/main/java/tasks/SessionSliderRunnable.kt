/*
 * Runnable that, for any kind, attaches a SliderActivity's adapter to its ViewPager2 and jumps to
 * the stored position without a smooth scroll.
 */
package tasks

import com.calbedex.android_sdk.ui.slider.SliderActivity

class SessionSliderRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            else -> {
                (target as SliderActivity).let {
                    it.viewPager2.let { vp2 ->
                        vp2.adapter = it.sliderAdapter
                        vp2.setCurrentItem(it.currentPosition.get(), false)
                    }
                }
            }
        }
    }
}
