/*
 * Draws the nearby address heading as one lazy list item. When nearbyAddresses is empty it draws
 * nothing, so no heading appears over an empty section.
 */
package address.sheet

import app.theme.AppColors
import app.theme.AppTypography
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.graphics.Color
import theme.omniful.hachiko.R
import places.address.SearchSuggestion
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

class NearbyAddressHeader(
    private val nearbyAddresses: List<SearchSuggestion>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // With an empty list nothing is drawn.
        if (!nearbyAddresses.isEmpty()) {
            val background = Modifier.fillMaxWidth().background(Color.White)
            // The padding comes after the white background, so the background also covers the 16dp
            // side insets and the 16dp top and 8dp bottom gaps across the full width.
            val modifier = background.padding(horizontal = 16.dp).padding(top = 16.dp, bottom = 8.dp)
            val nearby_address = stringResource(R.string.nearby_address)
            val textStyle: TextStyle = AppTypography.headerStyle()
            // Arguments are positional: text, then modifier, then color, with the header style
            // passed by name.
            Text(nearby_address, modifier, AppColors.headerText, style = textStyle)
        }
    }
}
