/*
 * Calls CartViewModel.updateProduct for the variant and stores the id it returns in removedIdRef
 * for later cleanup. Each quantity its callback reports is copied into applyUpdate.
 */
package app.cart2

import com.evtatec.businesslogic.viewmodels.cartQuantity.CartViewModel

import kotlin.jvm.internal.Ref

import androidx.compose.runtime.MutableIntState

import app.product.OmfProductVariant

suspend fun loadCartQuantity(
    removedIdRef: Ref.ObjectRef<String?>, viewModel: CartViewModel, item: OmfProductVariant?,
    applyUpdate: MutableIntState
) {
    // The non-null assertion throws if no variant was passed.
    removedIdRef.element = viewModel.updateProduct(item!!) {
        applyUpdate.intValue = it.quantity

    }
}
