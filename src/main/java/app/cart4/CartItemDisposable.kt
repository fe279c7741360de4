/*
 * Cleans up one cart item's Compose effect when it leaves: cancels the item's coroutine job, then
 * drops the view model's product cache entry whose key sits in the shared reference.
 */
package app.cart4

import android.util.Log
import app.product.OmfProductVariant
import com.evtatec.businesslogic.viewmodels.cartQuantity.CartViewModel
import kotlin.jvm.internal.Ref
import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.Job

internal class CartItemDisposable(
    private val job: Job,
    private val productRef: Ref.ObjectRef<String?>,
    private val cartItem: OmfProductVariant,
    private val viewModel: CartViewModel
) : DisposableEffectResult {
    override fun dispose() {
        job.cancel(null)
        // The reference stays null if no key was ever stored, and then no cache removal happens.
        productRef.element?.let { viewModel.removeProductCache(it) }
        Log.d("ItemProductCart", "Item: ${cartItem.getDisplayName()} Dispose ***")
    }
}
