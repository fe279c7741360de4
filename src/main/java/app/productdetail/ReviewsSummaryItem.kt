/*
 * Draws the view-all-reviews row, then a divider and a bottom spacer. Tapping the row runs
 * ProductArgumentNavigation, which opens the review screen for the current product.
 */
package app.productdetail

import app.ui.lazy.LazyItemContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.navigation.AppRouter
import app.product.ProductVariantItem
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.modifiers.clickable
import app.ui.showNextIcon
import androidx.compose.ui.res.stringResource
import theme.omniful.hachiko.R

internal class ReviewsSummaryItem(
    private val productState: MutableState<ProductVariantItem?>,
    private val navigator: AppRouter,
) : LazyItemContent {
    @Composable
    override fun invoke(item: LazyItemScope) {
        // The whole row is the click target; clickable comes before padding, so the padded area
        // also responds to taps.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier.clickable(
                ProductArgumentNavigation(
                    productState,
                    navigator
                )
            ).padding(horizontal = 16.dp, vertical = 17.dp)
        ) {
            // Weight 1 lets the label take all the remaining width, which pushes the next icon to
            // the end of the row.
            Text(
                text = stringResource(R.string.view_all_reviews),
                modifier = Modifier.weight(1f),
                color = AppColors.primary,
                style = AppTypography.semibold12()
            )
            showNextIcon(tint = AppColors.primary)
        }

        // Two padding calls give 16dp on both sides and 31dp below, so the divider stays inset
        // from the edges.
        Divider(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 31.dp),
            color = AppColors.offWhite, thickness = 1.dp
        )

        // A fixed 100dp of empty space follows the divider.
        Spacer(modifier = Modifier.size(100.dp))
    }
}
