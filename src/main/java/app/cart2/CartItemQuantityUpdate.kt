/*
 * Coroutine body that registers the cart item with the view model, passing a callback that copies
 * each reported quantity into the int state, and keeps the returned name in the shared ref.
 */
package app.cart2

import androidx.compose.runtime.MutableIntState
import app.product.OmfProductVariant as ProductVariant
import com.evtatec.businesslogic.viewmodels.cartQuantity.CartViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

private class CartItemQuantityUpdate(
  private val nameRef: Ref.ObjectRef<String?>,
  private val viewModel: CartViewModel,
  private val cartItem: ProductVariant?,
  private val quantityState: MutableIntState,
) : suspend (CoroutineScope) -> Unit
{
  override suspend fun invoke(scope: CoroutineScope)
  {
    // cartItem must be non-null here, or the !! throws NullPointerException before updateProduct
    // runs.
    nameRef.element = viewModel.updateProduct(cartItem!!, CartItemQuantityUpdateCallback(quantityState))
  }
}
