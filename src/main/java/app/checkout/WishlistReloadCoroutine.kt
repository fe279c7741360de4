/*
 * Coroutine body that reloads the wishlist with argument 0 and no-op callbacks, so no outcome is
 * reported back.
 */
package app.checkout

import kotlinx.coroutines.CoroutineScope

class WishlistReloadCoroutine(private val owner: WishlistManager) :
  suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(p1: CoroutineScope) {
    owner.reloadWishlist(
      0,
      {},
      { _, _ -> }
    )
  }

}
