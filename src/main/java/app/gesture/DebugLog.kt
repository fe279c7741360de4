package app.gesture

import android.util.Log

/**
 * The SDK's debug log, silent unless its tag is enabled for debug logging on the device
 * (adb shell setprop log.tag.<tag> DEBUG).
 */
object DebugLog {
    private const val TAG = "UXCamSdk"

    /**
     * Notes that the step named [step] was reached.
     */
    @JvmStatic
    fun tag(step: String): DebugLog {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, step)
        }
        return this
    }
}
