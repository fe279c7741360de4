/*
 * Chooses the color and text style for a field's hint text from the error, floating and hint
 * state.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.Text
import app.theme.AppColors
import app.theme.AppTypography

@Composable
fun HintTextContent(
    hint: String,
    isError: Boolean,
    defaultColor: Color,
    placeholderColor: Color,
    text: String,
    isFloating: MutableState<Boolean>
) {

    // The error color comes first. If isError is true but the label is not floating and the hint
    // is empty, the placeholder color is used instead.
    val color = when {
        isError && (isFloating.value || hint.isNotEmpty()) -> AppColors.softBlue
        !isFloating.value && hint.isEmpty() -> placeholderColor
        else -> defaultColor
    }

    // Floating labels and non-empty hints use the small 10sp style, and everything else uses the
    // 14sp body style.
    val style = if (isFloating.value || hint.isNotEmpty()) {
        AppTypography.medium10Tight()
    } else {
        AppTypography.medium14()
    }
    Text(
        text = text,
        color = color,
        style = style,
    )
}
