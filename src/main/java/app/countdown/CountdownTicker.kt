/*
 * Counts down to a timer's end time and writes the days, hours, minutes and seconds left into
 * Compose state as two-digit strings. The run method is meant to run in a coroutine, and it sets
 * isShow to false once the count reaches zero.
 */
package app.countdown

import androidx.compose.runtime.MutableState
import com.network.core.dto.pages.CountDownTimer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay

class CountdownTicker(
    private val timer: CountDownTimer,
    private val time: Long,
    private val isShow: MutableState<Boolean>,
    private val days: MutableState<String>,
    private val hours: MutableState<String>,
    private val minutes: MutableState<String>,
    private val seconds: MutableState<String>,
) {
    suspend fun run(scope: CoroutineScope) {
        // An already hidden timer cancels the whole scope it is given, not only this call.
        if (!isShow.value) {
            scope.cancel()
            return
        }

        // A missing end time counts as 0. For example, endTime 10000 and time 7500 give a diff of
        // 2500.
        var diff = (timer.visibilityTime?.endTime?.toLong() ?: 0L) - time

        if (diff <= 0L) {
            return
        }
        delay(1000L)
        // Ticks once per second, updating the remaining days, hours, minutes and seconds
        while (true) {
            diff -= 1000L
            days.value = String.format(
                "%02d",
                TimeUnit.MILLISECONDS.toDays(diff),
            )
            // Taking the remainder by 24 keeps hours in the range 0 to 23, because whole days go
            // to days. For example, 90,061,000 ms shows 01:01:01:01.
            hours.value = String.format(
                "%02d",
                TimeUnit.MILLISECONDS.toHours(diff) % 24,
            )

            minutes.value = String.format(
                "%02d",
                TimeUnit.MILLISECONDS.toMinutes(diff) % 60,
            )
            seconds.value = String.format(
                "%02d",
                TimeUnit.MILLISECONDS.toSeconds(diff) % 60,
            )

            // A remainder of zero or less hides the timer and stops ticking.
            if (diff <= 0L) {
                // After this, a later call to run sees isShow as false and cancels its scope.
                isShow.value = false
            }
            if (diff <= 0L) {
                return
            }
            delay(1000L)
        }
    }
}
