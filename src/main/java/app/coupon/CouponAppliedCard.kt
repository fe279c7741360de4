/*
 * Shows an applied coupon as a white row: an offer icon, a middle column with the coupon code, a
 * thin vertical divider and the saved amount with a localized label, a localized note below them,
 * and an optional close icon. The card holds no state of its own. The caller supplies all text,
 * and readOnly decides whether the close icon and its onCancelCoupon callback are shown at all.
 */
package app.coupon

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import localization.localizedString
import theme.omniful.hachiko.R

@Composable
fun CouponAppliedCard(
    code: String,
    saved: String,
    readOnly: Boolean,
    modifier: Modifier = Modifier,
    onCancelCoupon: () -> Unit
) {
    // Background comes before padding in the chain, so the 15dp top gap is painted white too.
    // spacedBy puts 12dp between the icon, the info column and the close icon.
    Row(
        modifier = modifier.background(Color.White).padding(top = 15.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Offer icon
        Image(
            painter = painterResource(R.drawable.offer_percentage_2),
            contentDescription = null
        )

        // Coupon info
        Column(modifier = Modifier.weight(1f)) {
            // The coupon code, divider and saved text sit on one line. The info column has weight
            // 1f, so it takes the width left over by the two icons.
            Row {
                Text(
                    text = code,
                    style = AppTypography.medium13()
                )

                // Divider line
                Divider(
                    modifier = Modifier
                        .padding(horizontal = 10.dp)
                        .width(1.dp)
                        .height(18.dp)
                        .background(AppColors.lightGray)
                )

                // saved is shown exactly as passed in, with no formatting. For example, "20.00"
                // shows as "20.00" followed by a space and the localized saved label.
                Text(
                    text = "$saved ${localizedString(R.string.saved)}",
                    color = AppColors.primary,
                    style = AppTypography.medium13()
                )
            }

            Text(
                text = localizedString(R.string.coupon_applied_on_the_bill),
                color = AppColors.accent,
                style = AppTypography.regular12()
            )
        }

        // Cancel button
        if (!readOnly) {
            // Only this image handles taps, so tapping elsewhere on the card never calls
            // onCancelCoupon.
            Image(
                painter = painterResource(R.drawable.close_icon),
                contentDescription = null,
                modifier = Modifier.clickable { onCancelCoupon() }.alignByBaseline(),
                colorFilter = ColorFilter.tint(AppColors.secondary)
            )
        }
    }
}
