/*
 * Two composables draw a product row for the cart. ProductCartItem takes a variant and, while it
 * is on screen, registers a quantity listener with CartViewModel. The listener's callback writes
 * local state, so the stepper's count follows the cart. Stepper and notify actions go back to the
 * same view model, and the registration is removed when the item leaves the composition.
 * ProductTile draws the same layout from plain values, with no state and no view model.
 */
package app.cart4

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtatec.businesslogic.viewmodels.cartQuantity.CartViewModel
import kotlinx.coroutines.launch
import app.network.NetworkPreference
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.showImage
import app.product.OmfProductVariant
import app.cart2.QuantityStepper
import app.checkout.CartQuantityManager.Companion.availableQuantity
import app.modifier.customClickable
import theme.omniful.hachiko.R

/**
 * The row is chosen from the variant's stock and from remainingUnits. When remainingUnits is
 * non-null and the item is in stock, the row shows a units label in place of the stepper.
 */
@Composable
fun ProductCartItem(
    modifier:Modifier = Modifier,
    omfProduct: OmfProductVariant,
    isSubstitute:Boolean = false,
    model: CartViewModel = hiltViewModel(),
    hideCloseIcon: Boolean = false,
    remainingUnits: Int? = null,
    onClickSubstitute:() -> Unit,
    onClickCross:() -> Unit,
    onClickTile:() -> Unit
){
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Starts at 0 and changes only when the listener registered below reports the cart's quantity
    // for this variant.
    var quantity by remember { mutableIntStateOf(0) }
    // Starts false and is set inside the effect below. The first composition therefore takes the
    // sold-out branch, then recomposes with the computed value.
    var inStock by remember { mutableStateOf(false) }

    // Read once per item and remembered. A later change to NetworkPreference.initResponse is not
    // seen here. A null response gives a null setting, which hides the compare-at price.
    val provideSetting = remember { NetworkPreference.initResponse?.productCardSettings }
    // Keyed on Unit, so it runs once each time the item enters the composition. A different
    // omfProduct passed to an item already on screen neither recomputes stock nor registers again.
    DisposableEffect(Unit){
        // Any available quantity above zero counts as in stock. For example, 0 leads to the
        // sold-out label and 1 leads to the stepper.
        inStock = omfProduct.availableQuantity() > 0
        Log.d("ItemProductCart", "Item: ${omfProduct.getDisplayName()} Created +")
        // Key of the quantity observer, released again when the item leaves the composition
        var listenerKey: String? = null
        // Registration runs inside a coroutine, so listenerKey is filled in only once the block
        // has run. If the item is disposed first, the key is still null and nothing is removed.
        val job = scope.launch {
            // The callback assigns Compose state, so each reported quantity recomposes the stepper
            // with the new count.
            listenerKey = model.updateProduct(omfProduct) { newQuantity ->
                quantity = newQuantity.quantity
            }
        }
        // Cancelling first means the coroutine can no longer set listenerKey after disposal. The
        // cache entry is removed only for a key that was actually returned.
        onDispose {
            job.cancel()
            listenerKey?.let { model.removeProductCache(it) }
        }
    }
    // The whole tile forwards clicks to onClickTile, while the close icon drawn on top handles its
    // own clicks.
    Box(
        modifier = modifier.customClickable{
            onClickTile()
        }
    ) {
        Row (Modifier.padding(12.dp)){
            Box(
                modifier = Modifier.size(64.dp).wrapContentHeight()
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color(0xFFF8F8F8), RoundedCornerShape(4.dp))
                    .padding(2.dp)
                    .background(Color.White, RoundedCornerShape(4.dp)),
                contentAlignment = Alignment.Center
            ){
                // If the variant node or its image is missing, an empty URL is passed to
                // showImage.
                showImage(
                    Modifier,
                    omfProduct.findVariantNode()?.getImage()?.getUrl() ?: "",
                    ContentScale.Fit
                )
            }
            Column(Modifier.padding(start = 8.dp)) {
                Text(
                    text = omfProduct.getDisplayName(),
                    modifier = Modifier.padding(end = 32.dp),
                    style = AppTypography.regular12()
                )
                Row(
                    modifier = Modifier.padding(top = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The title is read from the variant node by key. A stored value that is not a
                    // String makes the cast throw, while a missing value shows as empty text.
                    Text(
                        text = (omfProduct.findVariantNode()?.get("title") as String?) ?: "",
                        color = AppColors.type1,
                        style = AppTypography.medium12()
                    )
                    // There are three outcomes: out of stock shows a divider and the sold-out
                    // text; in stock with remainingUnits shows a divider and a count; in stock
                    // without it shows nothing extra.
                    if (!inStock){
                        Divider(
                            modifier = Modifier.padding(horizontal = 8.dp).height(14.dp).width(1.dp)
                                .background(AppColors.greyShade)
                        )
                        Text(
                            text = stringResource(R.string.sold_out),
                            color = AppColors.primary,
                            style = AppTypography.regular10()
                        )
                    } else if (remainingUnits != null){
                        Divider(
                            modifier = Modifier.padding(horizontal = 8.dp).height(14.dp).width(1.dp)
                                .background(AppColors.greyShade)
                        )
                        // For remainingUnits = 3, the label reads "3 " followed by the localized
                        // units_sold_out text.
                        val unitsSoldOut = stringResource(R.string.units_sold_out)
                        Text(
                            text = "$remainingUnits $unitsSoldOut",
                            color = AppColors.primaryDark,
                            style = AppTypography.regular10()
                        )
                    }
                }
                Row(
                    modifier = Modifier.padding(top = 8.dp),
                    verticalAlignment = Alignment.Bottom
                ) {
                    // A null price text falls back to the number 0 and is shown as "0".
                    Text(
                        text = (omfProduct.getPriceText() ?: 0).toString(),
                        color = AppColors.type2,
                        style = AppTypography.semibold12(),
                    )
                    // Only an explicit true shows the struck-through price; both false and a null
                    // setting hide it.
                    if (provideSetting?.showCompareAtPrice == true){
                        // The weight lets this text fill the remaining width, so the stepper after
                        // it is pushed to the row's end.
                        Text(
                            text = omfProduct.formatCompareAtPrice() ?: "",
                            modifier = Modifier.weight(1f, true).padding(start = 4.dp),
                            color = AppColors.warningAmber,
                            style = AppTypography.medium12(),
                            textDecoration = TextDecoration.LineThrough
                        )
                    }
                    // The stepper appears only for in-stock items without a remainingUnits label,
                    // so enabled is always true here.
                    if (inStock && remainingUnits == null) {
                        // Increment and add-to-cart both call increaseQuantity, but each action
                        // passes its own launcher built from the same scope and context. Notify
                        // passes empty strings for ids or a name that are null.
                        QuantityStepper(
                            modifier = Modifier.height(26.dp).width(92.dp),
                            count = quantity,
                            enabled = inStock,
                            onIncrement = {
                                model.increaseQuantity(omfProduct,
                                    LimitedQuantityLauncher(scope, context))
                            },
                            onDecrement = {
                                model.decreaseQuantity(omfProduct,
                                    LimitedQuantityLauncher2(scope, context))
                            },
                            onAddToCart = {
                                model.increaseQuantity(omfProduct,
                                    LimitedQuantityLauncher3(scope, context))
                            },
                            notifyWhenInStock = {
                                model.selectProduct(
                                    omfProduct?.getProductNumericId() ?: "",
                                    omfProduct?.getVariantNumericId() ?: "",
                                    omfProduct?.getDisplayName() ?: ""
                                )
                            }
                        )
                    }
                }
            }
        }
        // Padding is applied after customClickable, so the 12dp around the icon is part of its
        // touch area.
        if (!hideCloseIcon) {
            Icon(
                painter = painterResource(id = R.drawable.close_icon), null,
                modifier = Modifier.align(Alignment.TopEnd).customClickable {
                    onClickCross()
                }.padding(12.dp)
            )
        }
    }
}


/**
 * Stateless version of the same layout: every value arrives ready to display, and the only
 * behaviour is forwarding the tile click.
 */
@Composable
fun ProductTile(
    modifier: Modifier = Modifier,
    image:String,
    title:String,
    variantName:String,
    quantity:Int,
    price:String,
    onClickTile:() -> Unit

) {

    Box(modifier = modifier.customClickable {
        onClickTile()
    }) {
        Row(Modifier.padding(12.dp)) {
            Box(
                modifier = Modifier.size(64.dp).wrapContentHeight()
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color(0xFFF8F8F8), RoundedCornerShape(4.dp))
                    .padding(2.dp)
                    .background(Color.White, RoundedCornerShape(4.dp)),
                contentAlignment = Alignment.Center
            ) {
                // The image string is passed to showImage as-is, the same way ProductCartItem
                // passes the variant's image URL.
                showImage(Modifier, image, ContentScale.Fit)
            }
            Column(Modifier.padding(start = 8.dp)) {
                Text(text = title,
                    modifier = Modifier.padding(end = 32.dp),
                    style = AppTypography.regular12())
                Row(modifier = Modifier.padding(top = 8.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    // The variant name and count are joined with " x ", so "Red" and 2 show as
                    // "Red x 2".
                    Text(text = "$variantName x $quantity",
                        color = AppColors.type1,
                        style = AppTypography.medium12())
                }
                Row(modifier = Modifier.padding(top = 8.dp),
                    verticalAlignment = Alignment.Bottom) {
                    // The price is shown exactly as given, with no formatting or fallback here.
                    Text(text = price,
                        color = AppColors.type2,
                        style = AppTypography.semibold12())
                }
            }
        }
    }
}
