/*
 * Shows a gift-card row for an applied code: an icon, the code after four asterisks, a thin
 * separator, the saved amount, a fixed localized caption, and a tinted close icon. Tapping the
 * close icon calls onCancelCoupon; the rest of the row is not clickable.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import theme.omniful.hachiko.R
import app.resources.DimensionUtils

@Composable
fun showGiftCardSaved(code: String, saved:String, modifier: Modifier= Modifier, onCancelCoupon:()->Unit) {

    // The caller's modifier is applied first. The white background comes before the top padding,
    // so the 15dp padded strip is also painted white.
    Row(
        modifier = modifier.background(Color.White).padding(top = 15.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Image(
            painter = painterResource(R.drawable.giftcard_icon),
            contentDescription = null
        )

        // A weight of 1f gives this text column all the width left over, which pushes the close
        // icon to the far end of the row.
        Column (
            modifier =  Modifier.weight(1f),
        ){
            Row ( ) {
                // The code is shown exactly as passed, after four literal asterisks. Any masking
                // or trimming of the real code must already be done by the caller.
                Text(
                    text = "****$code",
                    style = AppTypography.medium14()
                )

                // Thin vertical separator between the code and the saved amount
                Divider(
                    modifier = Modifier
                        .padding(horizontal = 10.dp)
                        .width(1.dp)
                        .height(18.dp)
                        .background(AppColors.lightGray),

                    )

                // The amount is placed before the localized word with one space between them. For
                // example, "₹50" gives "₹50 " followed by that string, so any currency formatting
                // comes from the caller.
                Text(
                 text = "$saved ${DimensionUtils.getString(R.string.saved)}",
                 color = AppColors.primary,
                 style = AppTypography.medium14(),
                )

            }

            Text(
                text = DimensionUtils.getString(R.string.coupon_applied_on_the_bill),
                color = AppColors.gray,
                style = AppTypography.regular12(),
            )

        }
        // This is the only clickable element. SrcIn tinting recolours the drawable's opaque pixels
        // with the secondary colour and keeps its transparency.
        Image(
            painter = painterResource(R.drawable.close_icon),
            contentDescription = null,
            modifier = Modifier.clickable { onCancelCoupon() }.align(Alignment.CenterVertically),
            colorFilter = ColorFilter.tint(AppColors.secondary, BlendMode.SrcIn)
        )

    }


}
