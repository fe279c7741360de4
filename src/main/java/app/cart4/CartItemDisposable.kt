package app.cart4

import android.util.Log
import app.product.OmfProductVariant
import com.evtatec.businesslogic.viewmodels.cartQuantity.CartViewModel
import kotlin.jvm.internal.Ref
import w1.l0_2
import zw.t1_2

internal class CartItemDisposable(
    private val job: t1_2,
    private val productRef: Ref.ObjectRef<String?>,
    private val cartItem: OmfProductVariant,
    private val viewModel: CartViewModel
) : l0_2 {
    /**
     * The product cache entry is removed only if a sync stored a key in productRef.
     */
    override fun b() {
        job.g(null)
        productRef.element?.let { viewModel.removeProductCache(it) }
        Log.d("ItemProductCart", "Item: ${cartItem.getDisplayName()} Dispose ***")
    }
}
