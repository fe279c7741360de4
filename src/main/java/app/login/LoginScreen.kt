/*
 * Renders a full-screen white login prompt: an instruction line, a 32dp gap, then a row holding a
 * log-in text and a skip button. The screen holds no state of its own, and each tap is forwarded
 * to the matching callback supplied by the caller.
 */
package app.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.theme.AppTypography
import app.ui.ActionTextButton
import app.ui.ClickableText
import theme.omniful.hachiko.R

@Composable
fun LoginContent(
    onClickLogin: () -> Unit,
    onClickSkip: () -> Unit
) {

    // The current context resolves every string resource during composition.
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(16.dp)
    ) {


        Text(
            text = context.getString(R.string.login_as_guest_instruction),
            style = AppTypography.semibold14()
        )

        Spacer(modifier = Modifier.height(32.dp))

        // Both children take weight 1f, so they split the row width equally after the 16dp gap,
        // and both are fixed at 42dp tall.
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // A tap here only calls onClickLogin with no arguments and does no other work.
            ClickableText(
                modifier = Modifier
                    .weight(1f)
                    .height(42.dp),
                text = context.getString(R.string.log_In),
                style = AppTypography.medium12(),
                onClick = {
                    onClickLogin.invoke()
                }
            )

            ActionTextButton(
                modifier = Modifier
                    .weight(1f)
                    .height(42.dp),
                text = context.getString(R.string.skip),
                style = AppTypography.medium14(),
                onClick = {
                    onClickSkip.invoke()
                }
            )
        }

    }

}
