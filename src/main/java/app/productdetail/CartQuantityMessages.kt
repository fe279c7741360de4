package app.productdetail

import android.app.Application
import app.product.OmfProductVariant
import com.evtatec.businesslogic.viewmodels.cartQuantity.CartViewModel
import theme.omniful.hachiko.R

/**
 * Adds one of [product] to the cart; when the stock does not allow it, [onMessage] gets the
 * limited-quantity message to show.
 */
fun CartViewModel.increaseQuantity(product: OmfProductVariant, onMessage: (String) -> Unit) =
    increaseQuantity(product) { onMessage(limitedQuantityMessage()) }

/**
 * Takes one of [product] out of the cart; when the cart still holds more than the stock allows,
 * [onMessage] gets the limited-quantity message to show.
 */
fun CartViewModel.decreaseQuantity(product: OmfProductVariant, onMessage: (String) -> Unit) =
    decreaseQuantity(product) { onMessage(limitedQuantityMessage()) }

private fun CartViewModel.limitedQuantityMessage(): String =
    getApplication<Application>().getString(R.string.sorry_we_have_limited_quantity_available_for_this_product)
