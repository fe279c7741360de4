package app.cart2

import androidx.compose.runtime.MutableState
import app.prefs.AppPreferences
import app.product.ProductVariant
import app.product.WishlistResponseItem
import h2.u_2

internal class ProductDetailLoadCartStateFetch(
  private val state: MutableState<Boolean>,
  private val cartItem: ProductVariant?,
) : suspend (u_2) -> Unit
{
  override suspend fun invoke(value: u_2)
  {
    // A null cartItem makes the flag true only when some stored entry's variant id is also null.
    val wishlistState = AppPreferences.getWishlist()

    // True when the item's variant id is among the stored entries
    state.value = (wishlistState as Iterable<*>).map {
      (it as WishlistResponseItem).variantId
    }.contains(cartItem?.variantId)
  }
}
