/*
 * Applies chosen product options to a copy of the selected variant, picks the matching variant and
 * publishes it again. Passed options overwrite current selectedOptions by name. The first product
 * variant whose options all match the merged set by name and value then supplies the new
 * variantId. The copy updates wishlist state, becomes the selected product and the ResultEvent,
 * and a variant_viewed event is published.
 */
package productdetail.logic

import analytics.AnalyticsEvent
import events.AccountEvents
import com.evtatec.businesslogic.viewmodels.productDetail.ProductDetailViewModel
import com.shopify.buy3.Storefront
import kotlinx.coroutines.CoroutineScope

class SelectOptionsLambda(
    val model: ProductDetailViewModel,
    val options: List<Storefront.SelectedOption>
) :
    suspend(CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val variant = (model.selectedProduct.value)?.copy()
        // Throws IllegalStateException before anything changes if no product is selected.
        checkNotNull(variant)
        val variantSchema = variant
        val attributes = variantSchema.getAttributes()
        // A missing selectedOptions attribute starts an empty list, where no option can be
        // replaced.
        val currentOptions = (attributes?.get("selectedOptions") as List<Storefront.SelectedOption>?)?.toMutableList() ?: ArrayList<Storefront.SelectedOption>()
        options.forEach { newOption ->
            val index = currentOptions.indexOfFirst { it.name == newOption.name }
            // A new option whose name matches no current option is dropped, not added.
            if (index != -1) {
                currentOptions[index] = newOption
            }
        }
        val product = variantSchema.product
        // first variant whose every selected option is among the current options
        val matchingVariant = product.variants.getNodes().firstOrNull { variantNode ->
            val variantOptions = variantNode.getSelectedOptions()
            // Example: with current Size=M and Color=Red, a variant listing Size=M and Color=Red
            // matches, while one with Size=L does not. A variant listing no options matches
            // trivially, because all on an empty list is true.
            variantOptions.all { variantOption ->
                currentOptions.any { userOption ->
                    userOption.name == variantOption.name && userOption.get("value") as String? == variantOption.get("value") as String?
                }
            }
        }
        // With no match, variantId keeps its old value, but the copy is still published below.
        if (matchingVariant != null) {
            // variantSchema is the same object as variant, so the published copy carries this
            // change.
            variantSchema.variantId = matchingVariant.id.toString()
        }
        ProductDetailViewModel.updateWishlistState(variant, model)
        model.selectedProduct.setValue(variant)
        model.productStateFlow.setValue(AccountEvents.ResultEvent(variant))
        val ah = model.eventRepository
        val b = variant.product
        val name = variant.getDisplayName()
        val name1 = Pair("product_name", name)
        val b1 = b
        val name2 = b1.handle
        val d = Pair("product_handle", name2)
        val h1 = variant
        val i = h1.getVariantNumericId()
        val i1 = i ?: ""
        val i6 = Pair("variant_ID", i1)
        val e = mapOf(name1, d, i6)
        // Only variant_viewed is published here, whereas LoadProductLambda also sends
        // product_viewed.
        ah.publish(AnalyticsEvent("variant_viewed", e))
    }

}
