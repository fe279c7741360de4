package tasks

import com.calbedex.android_sdk.ui.slider.SliderActivity
import util.Checks

class SessionSliderRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // kind 0 closes a capture session. Any other kind restores the slider's pager.
                val session = (target as CaptureSession)
                session.log("Session call super.close()")
                // Throws with this message if openCaptureSession has not run yet.
                Checks.requireNonNull(session.compatSession, "Need to call openCaptureSession before using this API.")
                val coordinator = session.coordinator
                // The session is recorded as closing under the coordinator lock before the
                // underlying session is closed.
                synchronized(coordinator.lock) {
                    coordinator.closingSessions.add(session)
                }
                session.compatSession.impl.captureSession.close()
                // Posted to the session executor after close is called.
                session.executor.execute(SessionClosedTask(session))
            }
            else -> {
                (target as SliderActivity).let {
                    it.viewPager2.let { vp2 ->
                        vp2.adapter = it.sliderAdapter
                        // false jumps straight to the saved position with no scroll animation.
                        vp2.setCurrentItem(it.currentPosition.get(), false)
                    }
                }
            }
        }
    }
}
