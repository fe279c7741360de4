package com.uxcam

import android.app.Activity
import android.util.Log
import com.uxcam.datamodel.UXConfig

/**
 * Stands in for the UXCam session-recording SDK's entry point (UXCam SDK, not available here).
 * Nothing is recorded or uploaded: the configuration of the last start is kept for the app's own
 * session-capture code to read, and events are only written to the log.
 */
object UXCam {
    private const val TAG = "UXCam"

    /**
     * The configuration given to the last start, or null while no session was started.
     */
    @JvmStatic
    var configuration: UXConfig? = null
        private set

    @JvmStatic
    fun startWithConfiguration(config: UXConfig, activity: Activity?) {
        configuration = config
        Log.i(TAG, "Session recording is not available in this build; started from ${activity?.localClassName}")
    }

    /**
     * Events logged before a start are dropped, as no session holds them.
     */
    @JvmStatic
    fun logEvent(name: String, properties: Map<String, Any?>?) {
        if (configuration == null) return
        Log.d(TAG, "event $name ${properties.orEmpty()}")
    }
}
