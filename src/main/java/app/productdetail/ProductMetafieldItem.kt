/*
 * Renders one product metafield as an info section, but only when a matching page tab in the
 * settings describes it.
 */
package app.productdetail

import app.ui.lazy.LazyIndexedItemContent
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.pages2.InfoSection
import com.network.core.dto.boot.InitResponse
import com.shopify.buy3.Storefront

internal class ProductMetafieldItem(
    private val metafields: List<*>,
    private val pageSettings: InitResponse.ProductPageSettings?,
) : LazyIndexedItemContent {
    @Composable
    override fun invoke(item: LazyItemScope, index: Int) {
        // A null entry renders nothing.
        val metafield = metafields[index] as Storefront.Metafield? ?: return

        // Only dynamic_page and custom_content tabs can match, and only when both key and
        // namespace equal the metafield's own; with no settings, no tabs or no match, the item
        // stays empty.
        val container = pageSettings?.universal_product_page_tabs?.firstOrNull {
            when (it.type) {
                InitResponse.WebLinkType.dynamic_page, InitResponse.WebLinkType.custom_content -> {
                    it.key == metafield.get("key") && it.namespace == metafield.get("namespace")
                }

                else -> false
            }
        } ?: return

        // Other metafield types are skipped; the tab supplies the image and title, and the
        // metafield supplies the text.
        if (metafield.get("type") == "rich_text_field") {
            InfoSection(
                modifier = Modifier,
                action = container.image_src,
                desc = metafield.get("value") as String,
                title = container.title,
            )
        }
    }
}
