package logging

import android.util.Log

/**
 * The app's debug log: every message goes to logcat under one tag.
 */
object Logger {
    private const val TAG = "OMFLogger"

    fun log(message: String?) {
        Log.d(TAG, message.toString())
    }

    fun error(message: String?) {
        Log.e(TAG, message.toString())
    }

    fun error(throwable: Throwable) {
        Log.e(TAG, throwable.message.toString(), throwable)
    }
}
