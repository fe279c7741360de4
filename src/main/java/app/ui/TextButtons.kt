/*
 * Offers two full-width primary-colored text buttons for Compose screens. TextButton relies on the
 * Material Button, which handles the enabled state and routes its click through ViewClickAction
 * together with the current view. ActionTextButton builds the same look by hand from a Box,
 * handling the disabled state itself and calling ViewUtils.beforeClick before the caller's
 * callback.
 */
package app.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.util.ViewUtils
import androidx.compose.ui.graphics.Color

object TextButtons {
    /** The full-width [TextButton], as the profile form calls it. */
    @Composable
    operator fun invoke(modifier: Modifier = Modifier, text: String, onClick: () -> Unit, enabled: Boolean = true) =
        TextButton(modifier = modifier, enabled = enabled, text = text, onClick = onClick)

    @Composable
    fun TextButton(
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        text: String,
        onClick: () -> Unit,
    ) {
        val context = LocalContext.current
        val view = LocalView.current
        // When disabled, the Material Button ignores clicks and fades its background to 30 percent
        // of the primary color.
        Button(
            onClick = ViewClickAction(view = view, callback = onClick),
            modifier = modifier.fillMaxWidth(),
            enabled = enabled,
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = AppColors.primary,
                contentColor = AppColors.white,
                disabledBackgroundColor = AppColors.primary.copy(alpha = 0.3f),
            ),
            contentPadding = PaddingValues(top = 14.dp, bottom = 14.dp),
        ) {
            Text(
                text = text,
                color = AppColors.white,
                style = AppTypography.medium14(),
            )
        }
    }

    @Composable
    fun ActionTextButton(
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        text: String,
        padding: Float = 4f,
        style: TextStyle = AppTypography.medium14(),
        onClick: () -> Unit,
    ) {
        val context = LocalContext.current
        val view = LocalView.current
        Box(
            modifier = modifier
                .fillMaxWidth()
                .alpha(if (enabled) 1f else 0.3f)
                .clickable(onClick = {
                    if (enabled) {
                        // Runs before the callback on every enabled tap, given the same view the
                        // composable read from LocalView.
                        ViewUtils.beforeClick(view)
                        onClick()
                    }
                })
                .clip(RoundedCornerShape(padding.dp))
                .border(BorderStroke(1.dp, AppColors.primary), RoundedCornerShape(padding.dp))
                .background(AppColors.primary),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = text,
                color = Color.White,
                style = style,
            )
        }
    }
}
