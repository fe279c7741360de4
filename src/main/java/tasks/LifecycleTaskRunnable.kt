package tasks

import androidx.lifecycle.Lifecycle
import animation.ChainedAnimation
import cameraimpl.SessionSurface

class LifecycleTaskRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                (target as SessionSurface).let {
                    // Removes this surface from the shared set of surfaces whose listeners still
                    // await notification.
                    CaptureSessionRegistry.notifyActiveListenerTasks.remove(it)
                }
            }
            1 -> {
                (target as androidx.lifecycle.f0_2).run {
                        // c is set in the first step before it is tested in the second. When both
                        // a and b are 0, ON_PAUSE is dispatched and then ON_STOP.
                        if (b == 0) {
                            c = true
                            E.f(Lifecycle.Event.ON_PAUSE)
                        }
                        // ON_STOP is dispatched only once c has been set, here or earlier.
                        if (a == 0 && c) {
                            E.f(Lifecycle.Event.ON_STOP)
                            C = true
                        }

                }
            }
            else -> {
                (target as ChainedAnimation).end.start()
            }
        }
    }
}
