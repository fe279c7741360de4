/*
 * Cleans up after a cart item's effect. It cancels the item's job and, if loadCartQuantity left an
 * id in removedIdRef, removes that product's cache entry from the view model. It then logs the
 * item's display name.
 */
package app.cart2

import android.util.Log

import com.evtatec.businesslogic.viewmodels.cartQuantity.CartViewModel

import kotlin.jvm.internal.Ref

import androidx.compose.runtime.DisposableEffectResult

import kotlinx.coroutines.Job

import app.product.OmfProductVariant

class RemoveFromCartOnDispose(
    private val job: Job, private val removedIdRef: Ref.ObjectRef<String?>, private val item: OmfProductVariant?, private val viewModel: CartViewModel
) : DisposableEffectResult {
    override fun dispose() {
        job.cancel()
        removedIdRef.element?.let { id ->
            viewModel.removeProductCache(id)
        }
        Log.d("ItemProductCart", "Item: ${item?.getDisplayName()} Dispose ***")

    }
}
