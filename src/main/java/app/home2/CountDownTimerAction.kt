/*
 * Runs a countdown timer's action through handleUrl when invoked, and does nothing if the timer
 * has no action.
 */
package app.home2

import app.navigation.CustomTextHandler
import com.network.core.dto.pages.CountDownTimer

internal class CountDownTimerAction(
    private val timer: CountDownTimer,
    private val onTimerAction: CustomTextHandler
) : () -> Unit {
    override fun invoke() {

        timer.action?.let { onTimerAction.handleUrl(it) }
    }
}
