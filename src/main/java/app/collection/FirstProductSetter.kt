package app.collection

import app.model.ProductModels
import com.evtatec.businesslogic.viewmodels.collection.CollectionViewModel

internal class FirstProductSetter(val viewModel: CollectionViewModel) : (ProductModels.ProductMeta?) -> Unit {
    override fun invoke(p1: ProductModels.ProductMeta?) {
        // Keeps the first non-null value; later calls leave an existing selection unchanged.
        if (viewModel.pendingSelection == null) {
            viewModel.pendingSelection = p1
        }
    }
}
