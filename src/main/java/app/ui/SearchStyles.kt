/*
 * Holds one shared composable lambda with a RowScope receiver, so it fits Row-scoped content slots
 * such as a button body. It draws the try-again label in the primary colour with medium 14
 * typography.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.resources.DimensionUtils
import app.theme.AppColors
import app.theme.AppTypography
import theme.omniful.hachiko.R

object SearchStyles {
    val tryAgainComposable: @Composable RowScope.() -> Unit = {
        Text(
            DimensionUtils.resolveString(R.string.try_again),
            color = AppColors.primary,
            style = AppTypography.medium14()
        )
    }
}
