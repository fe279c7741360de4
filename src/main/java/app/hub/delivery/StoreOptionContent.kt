/*
 * Draws one pickup store as a row: a store icon tinted in the primary colour, then the store's
 * name and address stacked in a column that takes the rest of the width. The caller's modifier is
 * applied first, so the row reacts to whatever it adds.
 */
package app.hub.delivery

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import places.address.OMFHub
import theme.omniful.hachiko.R

/**
 * One store to collect from: its name and address beside a store icon. [modifier] carries the
 * tap that picks it.
 */
@Composable
fun StoreOptionContent(store: OMFHub, modifier: Modifier = Modifier) {
    // fillMaxWidth is chained after the caller's modifier, so a clickable passed in covers the
    // full-width row.
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.click_collect_icon),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(AppColors.primary)
        )
        // weight(1f) gives the text whatever width the icon leaves, so long lines wrap instead of
        // pushing the row wider.
        Column(modifier = Modifier.padding(start = 12.dp).weight(1f)) {
            // A store without a name shows empty text, but the row is still drawn.
            Text(text = store.name ?: "", style = AppTypography.medium14())
            // The address line is left out when the list is empty. Otherwise the parts are joined
            // with ", ": ["1 Main St", "Springfield"] becomes "1 Main St, Springfield".
            if (store.formattedAddress.isNotEmpty()) {
                Text(
                    text = store.formattedAddress.joinToString(", "),
                    color = AppColors.gray,
                    style = AppTypography.regular12()
                )
            }
        }
    }
}
