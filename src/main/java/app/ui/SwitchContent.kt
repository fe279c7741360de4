/*
 * Draws a Material outlined text-field border box whose error state follows checked and whose
 * focus state comes from interactionSource.
 */
package app.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SwitchContent(
    trackColor: Color,
    thumbColor: Color,
    disabledTrackColor: Color,
    disabledThumbColor: Color,
    checked: Boolean,
    interactionSource: MutableInteractionSource
) {
    // The box is always enabled. trackColor becomes the background and thumbColor the cursor
    // color, while the two disabled colors set the focused and unfocused borders. The error border
    // keeps the library default.
    TextFieldDefaults.BorderBox(
        enabled = true,
        isError = checked,
        interactionSource = interactionSource,
        colors = TextFieldDefaults.outlinedTextFieldColors(
            textColor = AppColors.textColor,
            disabledTextColor = AppColors.softBlue,
            backgroundColor = trackColor,
            cursorColor = thumbColor,
            errorCursorColor = AppColors.softBlue,
            focusedBorderColor = disabledTrackColor,
            unfocusedBorderColor = disabledThumbColor,
            disabledBorderColor = AppColors.softBlue,
        ),
        focusedBorderThickness = 1.dp,
        unfocusedBorderThickness = 0.5.dp,
    )
}
