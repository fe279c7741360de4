/*
 * Cleanup run when a DisposableEffect leaves composition: it cancels the running job, then removes
 * the product cache entry named in the shared ref, then logs the item's display name.
 */
package app.cart2

import android.util.Log
import androidx.compose.runtime.DisposableEffectResult
import app.product.OmfProductVariant as ProductVariant
import com.evtatec.businesslogic.viewmodels.cartQuantity.CartViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

private class CartItemDisposable(
  private val handle: Job,
  private val itemName: Ref.ObjectRef<String?>,
  private val cartItem: ProductVariant?,
  private val viewModel: CartViewModel,
) : DisposableEffectResult
{
  override fun dispose()
  {
    handle.cancel(null)

    // The ref stays null until something assigns it; while null, no cache entry is removed.
    itemName.element?.let {
      viewModel.removeProductCache(it)
    }

    Log.d("ItemProductCart", "Item: ${cartItem?.getDisplayName()} Dispose ***")
  }
}
