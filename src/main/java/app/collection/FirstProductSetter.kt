/*
 * Stores a price as the view model's pending selection only while that selection is still null, so
 * later prices never overwrite it.
 */
package app.collection

import com.shopify.buy3.Storefront
import com.evtatec.businesslogic.viewmodels.collection.CollectionViewModel

internal class FirstProductSetter(val viewModel: CollectionViewModel) : (Storefront.MoneyV2?) -> Unit {
    override fun invoke(p1: Storefront.MoneyV2?) {
        if (viewModel.pendingSelection == null) {
            viewModel.pendingSelection = p1
        }
    }
}
