/*
 * Shows the nearby-address heading only when the suggestion list has entries; an empty list draws
 * nothing.
 */
package address.sheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import androidx.compose.ui.graphics.Color
import places.address.SearchSuggestion

internal class NearbyHeaderContent(private val addresses: List<SearchSuggestion>) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        if (addresses.isNotEmpty()) {
            // The background is applied before both paddings, so the white fill covers the padded
            // area. The paddings add up to 16 dp on each side, 16 dp on top and 8 dp below.
            Text(
                text = stringResource(theme.evtatec.hachiko.R.string.nearby_address),
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp, bottom = 8.dp),
                color = AppColors.surfaceTint,
                style = AppTypography.semibold14()
            )
        }
    }
}
