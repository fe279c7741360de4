/*
 * Holds one composable lambda, created once with the object. It shows the localized
 * `search_for_country` string in warning amber using the medium14 style, and `ComposableCache`
 * exposes this same instance.
 */
package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.localization.stringResource
import theme.omniful.hachiko.R
import app.theme.AppColors
import app.theme.AppTypography

object SearchForCountryLambda {
    val instance: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.search_for_country),
            color = AppColors.warningAmber,
            style = AppTypography.medium14().copy(color = AppColors.warningAmber)
        )
    }
}
