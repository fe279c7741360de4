/*
 * Per-emission handler that sets the boolean state to whether the cart item's variant id appears
 * among the wishlist entries stored in AppPreferences.
 */
package app.cart2

import androidx.compose.runtime.MutableState
import app.prefs.AppPreferences
import app.product.OmfProductVariant as ProductVariant
import app.product.WishlistData
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class ProductDetailLoadCartStateFetch(
  private val state: MutableState<Boolean>,
  private val cartItem: ProductVariant?,
) : suspend (SnapshotStateList<*>) -> Unit
{
  override suspend fun invoke(value: SnapshotStateList<*>)
  {
    // Every stored entry must be a WishlistData or the cast throws; with a null cartItem the check
    // is true only if some entry's variantId is null.
    val wishlistState = AppPreferences.wishlist

    // True when the item's variant id is among the stored entries
    state.value = (wishlistState as Iterable<*>).map {
      (it as WishlistData).variantId
    }.contains(cartItem?.variantId)
  }
}
