package timing

import android.os.SystemClock

/**
 * The clock captures are timed by: time since boot, which is not changed by the user.
 */
class ClockSource {
    fun now(): Long = SystemClock.elapsedRealtime()
}
