/*
 * Draws a compact coupon row over a stretched frame image: the coupon's image on the left, then a
 * text column with the subtitle, a thin divider, a localized code label and the code on top, and
 * the title below. Null text fields show as empty strings, and a null image uses a fallback
 * source.
 */
package app.coupon2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier as ComposeModifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.showImage
import com.network.core.dto.pages.Coupon
import localization.localizedString
import theme.omniful.hachiko.R

@Composable
fun CouponItem(
    item: Coupon,
    modifier: ComposeModifier = ComposeModifier
){
    // Height is fixed at 50dp; content is centered vertically and aligned to the start.
    Box(
        modifier = modifier.height(50.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // matchParentSize sizes the frame to the Box only after the Row is measured, so the frame
        // never enlarges the row; FillBounds stretches it without keeping its aspect ratio.
        Image(
            painter = painterResource(R.drawable.offer_frame),
            contentDescription = null,
            modifier = ComposeModifier.matchParentSize(),
            contentScale = ContentScale.FillBounds
        )
        Row(
            modifier = ComposeModifier.Companion.padding(horizontal = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ){
           // size fixes a 32dp square and fillMaxSize then fills only within it.
           showImage(
               modifier = ComposeModifier.Companion.size(32.dp).fillMaxSize(),
               src = item.image ?: "local.offer_percentage",
           )
            // A Spacer with nothing but start padding gives a 25dp horizontal gap between image
            // and text.
            Spacer(modifier = ComposeModifier.Companion.padding(start = 25.dp))
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ){
                Row {
                    Text(
                        text = item.subtitle ?: "",
                        style = AppTypography.medium12()
                    )
                    Spacer(modifier = ComposeModifier.Companion.width(10.dp))
                    // The divider is 16dp tall and 0.5dp wide, with a 10dp gap on each side.
                    VerticalDivider(
                        modifier = ComposeModifier.Companion.height(16.dp).width(0.5.dp),
                        color = AppColors.lightGray
                    )
                    Spacer(modifier = ComposeModifier.Companion.width(10.dp))
                    Text(
                        text = localizedString(R.string.code),
                        style = AppTypography.caption(),
                        color = AppColors.tertiary
                    )
                    Spacer(modifier = ComposeModifier.Companion.width(4.dp))
                    // The code stays on one line and is cut with an ellipsis when the row runs out
                    // of width.
                    Text(
                        text = item.code ?: "",
                        style = AppTypography.semibold12(),
                        color = AppColors.primary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // The title is likewise held to one ellipsized line below the top row.
                Text(
                    text = item.title ?: "",
                    style = AppTypography.regular11(),
                    color = AppColors.tertiary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}
