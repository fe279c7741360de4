/*
 * Shows a sideways-scrolling row of coupon cards from a CouponRail, with the scroll position kept
 * by a remembered list state. Null coupons are dropped first, and the resulting list is the only
 * source for the item count, the keys, the content types and each card's coupon. Each card is
 * sized from the current screen width and, when clicked, hands its coupon to the caller's
 * callback.
 */
package app.coupon2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import app.ui.modifiers.clickable
import com.network.core.dto.pages.Coupon
import com.network.core.dto.pages.CouponRail

@Composable
fun renderCouponRail(
    offerItem: CouponRail,
    onClickOffer: (Coupon) -> Unit
) {
    // The card width is read from here, so for a 360 dp wide screen each card is 288 dp wide.
    val configuration = LocalConfiguration.current
    val listState = rememberLazyListState()
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(16.dp, 4.dp, 16.dp, 4.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Item indices point into this filtered list, so the key and content-type helpers must be
        // built from this same list and not from the raw coupons.
        val couponList = offerItem.coupons.filterNotNull()
        items(
            count = couponList.size,
            key = CouponIdAtIndex(couponList),
            contentType = CouponIndexIgnorer(couponList)
        ) { index ->
            val coupon = couponList[index]
            // Each card takes 80% of the screen width so the next one peeks in.
            CouponItem(
                item = coupon,
                modifier = Modifier
                    .width((configuration.screenWidthDp * .8).toFloat().dp)
                    .fillMaxHeight()
                    .clickable(
                        CouponClickAction(
                            onClickOffer,
                            coupon
                        )
                    )
            )
        }
    }
}
