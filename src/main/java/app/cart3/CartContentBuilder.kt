/*
 * Builds the cart screen as a sequence of lazy-list items: the product list, a footer summary, a
 * gift-card section, a row of delivery-instruction tiles, server-driven widget groups and, when a
 * coupon model is present, bill details. The builder receives all of its state through the
 * constructor as Compose snapshot lists and mutable states, which it reads while the items compose
 * and writes from click handlers and callbacks. Preference tiles also persist their new value
 * through AppPreferences, and gift-card line-item updates run on the cart manager's dispatcher.
 */
package app.cart3

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.cart.ui.BillDetails
import app.product.OmfProductVariant as ProductVariant
import com.network.core.dto.pages.Coupon
import com.network.core.dto.pages.WidgetGroup
import com.evtatec.businesslogic.viewmodels.cartQuantity.CartViewModel
import app.coupon.showGiftCardSection
import com.shopify.buy3.Storefront
import app.home2.ComponentLayouts
import instructions.CartLayoutHelper
import app.checkout.exceptionHandler
import app.checkout.onLineItemUpdated
import app.checkout.updateLineItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import labels.CartTextHelper
import discount.CartModel
import discount.DiscountModel
import app.navigation.AppRouter
import app.prefs.AppPreferences
import app.resources.DimensionUtils
import app.theme.AppColors
import app.theme.AppTypography
import theme.omniful.hachiko.R
import androidx.compose.foundation.layout.size

/**
 * Implementing Function1<LazyListScope, Unit> lets an instance be passed wherever a lazy list
 * expects its content lambda, so each invocation appends the same item sequence to the given
 * scope.
 */
class CartContentBuilder(
    private val cartId: String,
    private val cartActions: AppRouter,
    private val widgetGroups: SnapshotStateList<WidgetGroup>,
    private val appliedCoupon: MutableState<CartModel?>,
    private val lazyListRef: SnapshotStateList<ProductVariant>,
    private val viewModel: CartViewModel,
    private val footerItems: SnapshotStateList<DiscountModel>,
    private val summaryState: MutableState<Boolean>,
    private val cartItems: SnapshotStateList<Storefront.AppliedGiftCard>,
    private val noteEnabledState: MutableState<Boolean>,
    private val storeName: String,
    private val doorstepState: MutableState<Boolean>,
    private val showPreferences: Boolean,
    private val doNotRingState: MutableState<Boolean>,
    private val dogState: MutableState<Boolean>,
    private val noteEditorState: MutableState<Boolean>,
    private val noteTextState: MutableState<String>,
    private val couponState: MutableState<Coupon?>,
    private val couponAppliedState: MutableState<Boolean>,
) : Function1<LazyListScope, Unit> {
    /**
     * Items are added in call order, so the cart list is always first and bill details, when
     * added, always come last, after any widget items.
     */
    override fun invoke(LazyListScope: LazyListScope) {
        LazyListScope.item { CartListContent(lazyListRef, viewModel, cartActions)(this) }
        LazyListScope.item { CartFooterContent(footerItems, viewModel, summaryState)(this) }
        LazyListScope.item {
            showGiftCardSection(
                Modifier.padding(horizontal = 16.dp).padding(top = 16.dp),
                cartItems,
                { lineItem ->
                    val cartManager = viewModel.omfCartManager
                    // A new scope is created for each update, so the coroutine is not tied to any
                    // composition lifecycle; invokeOnCompletion runs onLineItemUpdated once the
                    // job finishes, whether it completed, failed or was cancelled.
                    CoroutineScope(cartManager.dispatcher + cartManager.exceptionHandler)
                        .launch { cartManager.updateLineItem(lineItem) }
                        .invokeOnCompletion { cartManager.onLineItemUpdated() }
                    // This runs right after launch and does not wait for the update to finish, so
                    // the flag is already false while the update is still in flight.
                    noteEnabledState.value = false
                },
                { noteEnabledState.value = true }
            )
        }
        LazyListScope.item {
            CartTextHelper.ComposeTexts(
                Modifier.padding(top = 14.dp),
                style = AppTypography.semibold14().copy(color = AppColors.tertiary),
                text = storeName
            )
            // The instruction tiles scroll horizontally inside a single vertical item, below the
            // store name.
            LazyRow(
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 14.dp),
                horizontalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                // Delivery instruction toggles; each one also updates the stored instructions
                if (showPreferences) {
                    item {
                        CartLayoutHelper.ComposeColumn(
                            Modifier.clickable {
                                // The negated value is captured before the state flips, so the
                                // value written to preferences equals the tile's new state; for
                                // example, false becomes true in both places.
                                val newValue = !doNotRingState.value
                                doNotRingState.value = !doNotRingState.value
                                AppPreferences.setDeliveryInstruction(
                                    AppPreferences.deliveryInstruction.copy(doorstep = newValue)
                                )
                            }.size(90.dp),
                            doNotRingState.value,
                            R.drawable.door_open_icon,
                            DimensionUtils.getString(R.string.leave_at_the_doorstep)
                        )
                    }
                    // Like the first tile, this one writes the negation of its own state into a
                    // single field of a copy of the stored instruction.
                    item {
                        CartLayoutHelper.ComposeColumn(
                            Modifier.clickable {
                                val newValue = !dogState.value
                                dogState.value = !dogState.value
                                AppPreferences.setDeliveryInstruction(
                                    AppPreferences.deliveryInstruction.copy(doNotRing = newValue)
                                )
                            }.size(90.dp),
                            dogState.value,
                            R.drawable.notifications_off_icon,
                            DimensionUtils.getString(R.string.don_t_ring_the_door_bell)
                        )
                    }
                    // The same capture-then-flip pattern applies here: the third tile's state is
                    // toggled and its new value is copied into the stored instruction.
                    item {
                        CartLayoutHelper.ComposeColumn(
                            Modifier.clickable {
                                val newValue = !noteEditorState.value
                                noteEditorState.value = !noteEditorState.value
                                AppPreferences.setDeliveryInstruction(
                                    AppPreferences.deliveryInstruction.copy(bewareOfDog = newValue)
                                )
                            }.size(90.dp),
                            noteEditorState.value,
                            R.drawable.beware_of_dog_icon,
                            DimensionUtils.getString(R.string.be_aware_of_dog)
                        )
                    }
                }
                // This tile is added whether or not showPreferences is set. It shows as active
                // only when the note text is non-empty. Tapping it always sets doorstepState to
                // true rather than toggling it, and only the label changes with showPreferences.
                item {
                    CartLayoutHelper.ComposeColumn(
                        Modifier.clickable {
                            doorstepState.value = true
                        }.size(90.dp),
                        noteTextState.value.length > 0,
                        R.drawable.edit_note_icon,
                        DimensionUtils.getString(if (showPreferences) R.string.text_instructions else R.string.write_a_note)
                    )
                }
            }
        }
        // The lazy-list scope itself is passed in so widget items are appended directly after the
        // instruction row. The callback only copies the coupon and applied flag into the two
        // states for other readers.
        ComponentLayouts.addWidgets(cartId, cartActions, LazyListScope, widgetGroups, { coupon, applied ->
            couponState.value = coupon
            couponAppliedState.value = applied
        })
        // The bill section is added only when appliedCoupon holds a value at the moment the items
        // are built; when it is null, nothing follows the widgets.
        appliedCoupon.value?.let {
            LazyListScope.item {
                BillDetails(Modifier.padding(top = 14.dp), it)
            }
        }
    }
}
