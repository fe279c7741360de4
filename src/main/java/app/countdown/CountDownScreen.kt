/*
 * Shows a countdown banner only while the current time lies between the timer's configured start
 * and end millisecond timestamps. On entering composition, an effect checks that window once and
 * launches a coroutine ticker. Once per second the ticker writes zero-padded day, hour, minute and
 * second strings into state holders owned by the composable, and the composable reads them to
 * redraw. When the end time passes, the ticker sets the visibility flag to false, which removes
 * the layout. Leaving composition cancels the ticker.
 */
package app.countdown

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.network.core.dto.pages.CountDownTimer
import java.util.Calendar
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.showImage
import app.theme.TextColor
import app.theme.counterTextStyle
import app.theme.parseColor
import app.theme.subtitleTextStyle
import app.theme.titleTextStyle
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

@Composable

internal fun CountDownScreen(modifier: Modifier = Modifier,countDownTimer: CountDownTimer) {
    // Visibility is not saved across recreation; the effect below computes it again each time the
    // composable enters composition.
    val isVisible = remember { mutableStateOf(false) }
    val timerScope = rememberCoroutineScope()
    // Saved strings keep the last shown counts across recreation, but a new ticker starts on
    // re-entry and overwrites them.
    val days = rememberSaveable { mutableStateOf("00") }
    val hours = rememberSaveable { mutableStateOf("00") }
    val minutes = rememberSaveable { mutableStateOf("00") }
    val seconds = rememberSaveable { mutableStateOf("00") }
 // Keyed on Unit, so this runs once per entry into composition; a different countDownTimer passed
 // later does not restart the ticker or recompute visibility.
 DisposableEffect(Unit) {
     val currentTimeInMillis: Long = Calendar.getInstance().timeInMillis
     // A missing start becomes 0, which always passes; a missing end becomes 0, which always
     // fails, so the banner stays hidden.
     isVisible.value = (countDownTimer.visibilityTime?.startTime?.toLong() ?: 0L) <= currentTimeInMillis
             && (countDownTimer.visibilityTime?.endTime?.toLong() ?: 0L) > currentTimeInMillis
           // The ticker starts even when the banner is hidden, and it only ever sets visibility to
           // false. A banner whose start lies in the future therefore stays hidden for this
           // composition.
           val timerJob = timerScope.launch {
                countDownTimer.CountdownTicker(
                    currentTimeInMillis,isVisible,days,hours,minutes,seconds,
                    countDownTimer = countDownTimer
                )
        }
        // Cancelling stops the loop at its next delay, so no state writes happen after the
        // composable leaves.
        onDispose { timerJob.cancel() }
    }
    if (isVisible.value) {
        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            // The colour box is drawn first and the image over it; matchParentSize makes both
            // follow the Column's size rather than set it.
            countDownTimer.background?.color?.let {
                Box(modifier = Modifier.matchParentSize().background(parseColor(it)))
            }
            countDownTimer.background?.image?.let { showImage(Modifier.matchParentSize(), it) }
            Column(
                modifier = Modifier.align(Alignment.Center).fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                if (!countDownTimer.title.isNullOrEmpty()) {
                    Text(
                        text = countDownTimer.title ?: "",
                        modifier = Modifier.padding(10.dp),
                        color = TextColor,
                        style = titleTextStyle().copy(textAlign = TextAlign.Center)
                    )
                }
                // Reading these state values here subscribes this composable, so each tick
                // triggers a recomposition.
                val daysValue = days.value
                val minutesValue = minutes.value
                val secondsValue = seconds.value
                Row(
                    horizontalArrangement = Arrangement.spacedBy(5.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Each of the four counter chips is built the same way and differs only in its
                    // value and unit suffix.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .background(Color.White.copy(alpha = 0.5f))
                            .padding(10.dp)
                    ) {
                        Text(text = daysValue + "d", color = parseColor(countDownTimer.textColor), style = counterTextStyle())
                    }
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .background(Color.White.copy(alpha = 0.5f))
                            .padding(10.dp)
                    ) {
                        Text(text = hours.value + "h", color = parseColor(countDownTimer.textColor), style = counterTextStyle())
                    }
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .background(Color.White.copy(alpha = 0.5f))
                            .padding(10.dp)
                    ) {
                        Text(text = minutesValue + "m", color = parseColor(countDownTimer.textColor), style = counterTextStyle())
                    }
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .background(Color.White.copy(alpha = 0.5f))
                            .padding(10.dp)
                    ) {
                        Text(text = secondsValue + "s", color = parseColor(countDownTimer.textColor), style = counterTextStyle())
                    }
                }
                if (!countDownTimer.subtitle.isNullOrEmpty()) {
                    Text(
                        text = countDownTimer.subtitle ?: "",
                        modifier = Modifier.padding(top = 10.dp),
                        color = TextColor,
                        style = subtitleTextStyle().copy(fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                    )
                }
                Spacer(modifier = Modifier.height(10.dp))
            }
        }
    }
}

/**
 * Reads the end time from the countDownTimer parameter and keeps it in sync with the wall clock
 * until that time is reached.
 */
private suspend fun CountDownTimer.CountdownTicker(
    currentTimeInMillis: Long,
    isVisible: MutableState<Boolean>,
    days: MutableState<String>,
    hours: MutableState<String>,
    minutes: MutableState<String>,
    seconds: MutableState<String>,
    countDownTimer: CountDownTimer,
) {
    var now = currentTimeInMillis
    // The end time is read again on every pass; without an end time the bound is 0, so the loop
    // body never runs.
    while (now < (countDownTimer.visibilityTime?.endTime?.toLong() ?: 0L)) {
        // Integer division drops partial seconds. For example, 90,061,500 ms remaining gives 90061
        // s, which becomes 1 day, 1 hour (4061 / 3600), 1 minute (61 / 60) and 1 second.
        val totalSeconds =
            ((countDownTimer.visibilityTime?.endTime?.toLong() ?: 0L) - now) / 1000
        val days2 = totalSeconds / (24 * 3600)
        val hours2 = (totalSeconds % (24 * 3600)) / 3600
        val minutes2 = (totalSeconds % 3600) / 60
        val seconds2 = totalSeconds % 60

        // padStart only pads up to two characters, so 123 days shows as "123".
        days.value = days2.toString().padStart(2, '0')
        hours.value = hours2.toString().padStart(2, '0')
        minutes.value = minutes2.toString().padStart(2, '0')
        seconds.value = seconds2.toString().padStart(2, '0')

        // Refresh the remaining time once per second
        delay(1000)
        // Reading the clock again after each delay, instead of subtracting 1000, keeps the display
        // in line with the wall clock even when a delay runs long.
        now = Calendar.getInstance().timeInMillis
    }
    // Here now is at or past the end time, so the remainder is zero or negative. A 400 ms overrun
    // gives 0 and "00" everywhere, while a 5 s overrun gives -5, shown as "-5".
    val finalTotalSeconds =
        ((countDownTimer.visibilityTime?.endTime?.toLong() ?: 0L) - now) / 1000
    val finalDays = finalTotalSeconds / (24 * 3600)
    val finalHours = (finalTotalSeconds % (24 * 3600)) / 3600
    val finalMinutes = (finalTotalSeconds % 3600) / 60
    val finalSeconds = finalTotalSeconds % 60

    // Update the content after the countdown is complete

    // Assign the padded values directly to the MutableState variables
    days.value = finalDays.toString().padStart(2, '0')
    hours.value = finalHours.toString().padStart(2, '0')
    minutes.value = finalMinutes.toString().padStart(2, '0')
    seconds.value = finalSeconds.toString().padStart(2, '0')

    // Update the visibility after the countdown is complete
    isVisible.value = false

}
