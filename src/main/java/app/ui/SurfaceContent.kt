/*
 * Draws an outlined border for a text field as a composable function object: invoking the instance
 * renders TextFieldDefaults.BorderBox, which reads the stored interaction source to follow the
 * field's focus.
 */
package app.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/**
 * Bordered container drawn behind a text field for the given interaction source.
 */
internal class SurfaceContent(private val content: MutableInteractionSource) : @Composable () -> Unit {
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    override fun invoke() {
        // Always enabled and never in error; both thicknesses are 1 dp, so gaining or losing focus
        // can change only the border color, not its width.
        TextFieldDefaults.BorderBox(
            true,
            false,
            content,
            TextFieldDefaults.outlinedTextFieldColors(
                AppColors.secondary,
                Color.Transparent,
                AppColors.lightGray,
                AppColors.lightGray,
                Color.Transparent,
                AppColors.lightGray,
                Color.Transparent,
                Color.Transparent
            ),
            focusedBorderThickness = 1.dp,
            unfocusedBorderThickness = 1.dp
        )
    }
}
