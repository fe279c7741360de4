/*
 * Cleanup for a Compose disposable effect. It cancels the effect's job, drops the cached cart
 * query, cancels any job still held in jobRef, then logs the product's display name.
 */
package app.productdetail

import android.util.Log
import androidx.compose.runtime.DisposableEffectResult
import app.product.OmfProductVariant
import com.evtatec.businesslogic.viewmodels.cartQuantity.CartViewModel
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref

class ProductDetailDisposable(
    private val job: Job,
    private val queryRef: Ref.ObjectRef<String>,
    private val jobRef: Ref.ObjectRef<Job?>,
    private val product: OmfProductVariant,
    private val viewModel: CartViewModel
) : DisposableEffectResult {
    override fun dispose() {
        job.cancel()
        // The ref is read at dispose time, so the latest stored query is removed. A null element
        // is skipped.
        queryRef.element?.let { query -> viewModel.removeProductCache(query) }
        jobRef.element?.cancel()

        Log.d("ItemProductDetail", "Item: ${product.getDisplayName()} Dispose ***")
    }
}
