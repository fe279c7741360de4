package com.uxcam

import android.app.Application
import app.gesture.ContextProvider
import app.gesture.EventBuffer
import app.gesture.EventLogger
import app.gesture.SessionStopperImpl
import app.gesture.UxConfig
import lifecycle.LifecycleMonitor

/**
 * Stands in for UXCam's session controller (UXCam SDK, not available here). It holds the
 * collaborators the dependency container builds for it and records nothing itself; the app key is
 * the one of the last UXCam start.
 */
class UxCamController(
    val contextProvider: ContextProvider,
    val application: Application,
    val sessionStopper: SessionStopperImpl,
    val sessionHolder: UxConfig,
    val lifecycleMonitor: LifecycleMonitor,
    val eventBuffer: EventBuffer,
    val eventLogger: EventLogger
) {
    companion object {
        /**
         * Null until UXCam was started with a configuration.
         */
        @JvmStatic
        val appKey: String?
            get() = UXCam.configuration?.appKey
    }
}
