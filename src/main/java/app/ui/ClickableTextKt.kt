/*
 * Draws a full-width outlined text button: a primary-colored label centered on a white box with a
 * 1dp primary border and 4dp corners. When `enabled` is false, the box is drawn at 30% opacity and
 * taps do nothing. When enabled, a tap hides the keyboard and then calls `onClick`.
 */
package app.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import app.theme.AppColors
import app.theme.AppTypography
import app.util.hideKeyboard

@Composable
fun ClickableText(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    text: String,
    style: TextStyle = AppTypography.medium14(),
    onClick: () -> Unit
) {

    val context = LocalContext.current
    val view = LocalView.current
    Box(
        modifier = modifier
            .fillMaxWidth()
            .alpha(if (!enabled) 0.3f else 1.0f)
            .clickable {
                // `clickable` stays active when disabled, so this check is what stops `onClick`
                // from running. The keyboard is hidden before the callback, not after.
                if (enabled) {
                    view.hideKeyboard()
                    onClick()
                }
            }
            .clip(RoundedCornerShape(4.dp))
            .border(
                BorderStroke(1.dp, AppColors.primary), shape = RoundedCornerShape(4.dp)
            )
            .background(
                color = AppColors.white
            ),
        contentAlignment = Alignment.Center
    ) {
        // The explicit `color` argument takes precedence over any color in the passed `style`, so
        // the label is always primary.
        Text(
            text = text,
            color = AppColors.primary, style = style
        )
    }

}
