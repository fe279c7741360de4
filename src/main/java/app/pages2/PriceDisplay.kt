/*
 * Shows a price row on a light blue background: the selling price in semibold, then optional
 * extras that each sit 6 dp after the one before. The struck-through compare price appears only
 * when its string is not empty, the VAT note only when showVat is true, and the discount badge
 * only when discount is not null. Each of the three is checked on its own, so any mix of them can
 * appear.
 */
package app.pages2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import app.theme.AppTypography
import theme.omniful.hachiko.R

@Composable
fun PriceDisplay(
    modifier: Modifier = Modifier,
    sellingPrice: String,
    comparePrice: String,
    discount: String?,
    showVat: Boolean
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(Color(0xFFF6FBFF))
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = sellingPrice,
            style = AppTypography.medium20().copy(fontWeight = FontWeight.SemiBold)
        )
        // An empty compare price hides the struck-through old price.
        if (comparePrice.isNotEmpty())
            Text(
                modifier = Modifier.padding(
                    start = 6.dp
                ), text = comparePrice,
                style = AppTypography.regular12(),
                color = AppColors.surfaceTint,
                textDecoration = TextDecoration.LineThrough
            )
        if (showVat)
            Text(
                modifier = Modifier.padding(
                    start = 6.dp
                ), text = stringResource(R.string.inc_vat),
                style = AppTypography.medium11(),
                color = AppColors.surfaceTint
            )
        // The badge text adds a percent sign and the localized "off" string, so a discount of "15"
        // shows as 15% followed by that string.
        if (discount != null)
            PercentBadge(
                modifier = Modifier.padding(
                    start = 6.dp
                ),
                percent = "$discount% ${stringResource(R.string.off)}",
                discountRes = R.drawable.discount_third,
                bgColor = AppColors.infoBlue,
                textColor = 12.sp
            )
    }
}
