package tasks

import util.Checks

/**
 * Closes a camera capture session: CameraX code that R8 had merged into SessionSliderRunnable. It
 * stands on CameraX's internal session classes, which the build does not have, and nothing in the
 * app runs it.
 */
class CaptureSessionCloseRunnable(val target: Any) : Runnable {
    override fun run() {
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
}
