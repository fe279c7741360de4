/*
 * Callback that writes a CartProduct's quantity into a MutableIntState, so composables reading
 * that state recompose with the new count.
 */
package app.cart2

import androidx.compose.runtime.MutableIntState
import app.cart.CartProduct

internal class CartItemQuantityUpdateCallback(
  private val quantityState: MutableIntState,
) : (CartProduct) -> Unit
{
  override fun invoke(cartProduct: CartProduct)
  {
    quantityState.intValue = cartProduct.quantity
  }
}
