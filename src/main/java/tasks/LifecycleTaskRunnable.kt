/*
 * Runnable dispatching on kind. Kind 0 removes a SessionSurface from the registry's notify-active
 * listener tasks. Any other kind starts the end animation of a ChainedAnimation.
 */
package tasks

import animation.ChainedAnimation
import cameraimpl.SessionSurface

class LifecycleTaskRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                (target as SessionSurface).let {
                    CaptureSessionRegistry.notifyActiveListenerTasks.remove(it)
                }
            }
            else -> {
                (target as ChainedAnimation).end.start()
            }
        }
    }
}
