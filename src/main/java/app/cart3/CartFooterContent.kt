/*
 * Draws the offer-coupon section under the cart list and ties it to the shared loading flag:
 * showing an offer sets loading to true, while cancelling a coupon starts a cart refresh and sets
 * loading back to false.
 */
package app.cart3

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.coupon.showOfferCoupons
import discount.DiscountModel
import com.evtatec.businesslogic.viewmodels.cartQuantity.CartViewModel

class CartFooterContent(
    private val discounts: SnapshotStateList<DiscountModel>,
    private val viewModel: CartViewModel,
    private val loading: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(top = 16.dp)
        // The refresh action is rebuilt on each recomposition, while the loading setter is
        // remembered, so the same instance is kept across recompositions.
        val onApply = RefreshCartAction(viewModel = viewModel, loading = loading)
        val onShow = remember { SetLoadingTrueAction(loading) }
        showOfferCoupons(
            modifier = modifier,
            discountModel = discounts,
            onCancelCoupon = onApply,
            onAvailOffer = onShow
        )
    }

}
