package app.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography

/**
 * The screens' main call to action: a full-width button in the primary colour with white text.
 * The keyboard is closed before [onClick] runs; while [enabled] is false the button is dimmed and
 * ignores taps.
 */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    text: String,
    cornerRadius: Int = 8,
    textStyle: TextStyle = AppTypography.medium14(),
    onClick: () -> Unit,
) {
    val view = LocalView.current
    Button(
        onClick = ViewClickAction(view = view, callback = onClick),
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        shape = RoundedCornerShape(cornerRadius.dp),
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
            style = textStyle,
        )
    }
}
