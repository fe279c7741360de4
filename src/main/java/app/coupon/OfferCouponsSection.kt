/*
 * Draws a rounded, bordered white card. Its tappable header row calls onAvailOffer, and below the
 * header there is one CouponAppliedCard for each entry in discountModel. Every card passes
 * cancellation to the same no-argument onCancelCoupon, so the callback alone does not say which
 * discount was dismissed. With an empty list, only the header is shown.
 */
package app.coupon

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.showNextIcon
import discount.DiscountModel
import app.modifier.customClickable
import theme.omniful.hachiko.R
import app.resources.DimensionUtils

@Composable
fun showOfferCoupons(
    modifier: Modifier=Modifier,
    discountModel:List<DiscountModel>,
    onCancelCoupon:()->Unit,
    onAvailOffer:()->Unit
){

    // The border is drawn first, then the content is clipped to the same 8dp shape so the white
    // background stays inside the rounded corners. The padding is applied last, so it insets the
    // content inside the border.
    Column(
        modifier = modifier
            .border(
                width = 1.dp,
                color = AppColors.lightGray,
                shape = RoundedCornerShape(8.dp)
            )
            .clip(RoundedCornerShape(8.dp))
            .background(color = Color.White)
            .padding(horizontal = 12.dp, vertical = 15.dp)
        ) {

        // Only the header row opens the offers screen
        Row(
            modifier = Modifier.customClickable { onAvailOffer() },
            horizontalArrangement = Arrangement.spacedBy(12.dp)
            ){
            Image(
                painter = painterResource(R.drawable.offer_percentage_2),
                contentDescription = null
            )
            // A weight of 1f lets the two text lines fill the leftover width and keeps the next
            // icon at the end of the row.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = DimensionUtils.getString(R.string.avail_offers_coupons),
                    style = AppTypography.medium14(),
                )


                Text(
                    text = DimensionUtils.getString(R.string.save_more_with_coupons_available_for_you),
                    color = AppColors.gray,
                    style = AppTypography.regular12()
                )
            }

            // The icon is centred vertically against the two-line text column.
            showNextIcon(
                modifier = Modifier.align(Alignment.CenterVertically),
                tint = AppColors.secondary
            )

        }




        // A null code or a null formatted amount becomes an empty string, and isAutomatic is
        // passed through as readOnly. The cards follow the header in the order of the list.
        discountModel.forEach {modal->
            CouponAppliedCard(
                code = modal.code.orEmpty(),
                saved = modal.formatAmount().orEmpty(),
                readOnly = modal.isAutomatic,
                onCancelCoupon = { onCancelCoupon() })
        }


    }


}
