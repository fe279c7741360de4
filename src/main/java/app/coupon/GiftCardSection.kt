/*
 * Draws a rounded white card with a tappable offer row that calls onAvailOffer, followed by one
 * saved-gift-card line for each entry in giftCardModel. giftCardModel is a SnapshotStateList read
 * during composition, so adding or removing cards recomposes the lines below the row. Each line's
 * cancel action hands its own AppliedGiftCard back through onCancelCoupon. This composable never
 * changes the list itself.
 */
package app.coupon

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.account.CustomerTokenProvider.CheckoutRequests
import androidx.compose.ui.graphics.Color
import com.shopify.buy3.Storefront
import app.theme.AppColors
import app.theme.AppTypography
import theme.omniful.hachiko.R
import app.ui.showNextIcon

@Composable
fun showGiftCardSection(
    modifier: Modifier = Modifier,
    giftCardModel: SnapshotStateList<Storefront.AppliedGiftCard>,
    onCancelCoupon: (Storefront.AppliedGiftCard) -> Unit,
    onAvailOffer: () -> Unit

) {
    // The border is drawn first, then the clip, then the background. This cuts the white fill to
    // the same 8dp rounded corners, and the padding keeps the content inside the border.
    Column(
        modifier = modifier
            .border(1.dp, AppColors.lightGray, RoundedCornerShape(8.dp))
            .clip(RoundedCornerShape(8.dp))
            .background(Color.White)
            .padding(horizontal = 12.dp, vertical = 15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only this row calls onAvailOffer. The gift card lines below it carry their own cancel
        // actions instead.
        Row(
            modifier = Modifier.clickable { onAvailOffer() },
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.giftcard_icon),
                contentDescription = null
            )
            // weight(1f) gives the two texts the width left over after the icon and the arrow,
            // which pushes the arrow to the end of the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    stringResource(R.string.avail_gift_cards),
                    style = AppTypography.medium14()
                )
                Text(
                    stringResource(R.string.save_more_with_coupons_available_for_you),
                    color = AppColors.accent,
                    style = AppTypography.regular12()
                )
            }
            showNextIcon(modifier = Modifier.align(Alignment.CenterVertically), tint = AppColors.secondary)
        }
        // Lines are emitted in list order. An empty list leaves only the offer row in the card.
        giftCardModel.forEach { card ->
            var coupon = card.lastCharacters
            // The "amountUsed" value must be a MoneyV2; any other value, null included, throws. A
            // null formatted amount shows as empty text.
            var amount = CheckoutRequests.formatAmount(card.get("amountUsed") as Storefront.MoneyV2) ?: ""
            // The lambda captures this iteration's card, so cancelling any line reports the card
            // that line shows.
            showGiftCardSaved(code = coupon, saved = amount, onCancelCoupon = {
                onCancelCoupon(card)
            })
        }
    }

}
