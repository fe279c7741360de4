package app.graph.selection

import app.account.writeProductFields
import app.network.NetworkPreference
import com.network.core.dto.boot.InitResponse
import com.shopify.buy3.Storefront

/** The product fields the product screens show, written into a product's selection. */
class ProductSelection {
    fun write(product: Storefront.ProductQuery) {
        product.writeProductFields()
        // The product page's own: the type its size chart is asked by, its description, the options it offers to choose.
        product.field("productType")
        product.field("descriptionHtml")
        product.field("options")
        product.builder.append("{name,values}")
        // The metafields that the page's dynamic_page and custom_content tabs name, each drawn as its tab's section.
        val tabs = NetworkPreference.initResponse?.productPageSettings?.universal_product_page_tabs.orEmpty()
            .filter { it.type == InitResponse.WebLinkType.dynamic_page || it.type == InitResponse.WebLinkType.custom_content }
        if (tabs.isNotEmpty()) {
            product.metafields(tabs.map { Storefront.HasMetafieldsIdentifier(it.namespace, it.key) })
            product.builder.append("{key,namespace,type,value}")
        }
    }
}
