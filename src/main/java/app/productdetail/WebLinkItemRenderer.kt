/*
 * Renders one page tab as a clickable section header that opens the tab's action URL.
 */
package app.productdetail

import app.ui.lazy.LazyIndexedItemContent
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.network.core.dto.boot.InitResponse
import app.navigation.AppRouter

internal class WebLinkItemRenderer(
    private val webLinks: List<*>,
    private val navigator: AppRouter,
) : LazyIndexedItemContent {
    @Composable
    override fun invoke(item: LazyItemScope, index: Int) {
        // Each entry is cast to ProductDisplayWebLink, so the list must hold only that type.
        val link = webLinks[index] as InitResponse.ProductDisplayWebLink

        // Only static_page and web_link tabs show here; other types give an empty row, because
        // ProductMetafieldItem draws the dynamic_page and custom_content ones.
        if (link.type == InitResponse.WebLinkType.static_page || link.type == InitResponse.WebLinkType.web_link) {
            SectionHeader(
                title = link.title,
                modifier = Modifier,
                iconUrl = link.image_src,
                onClick = WebLinkClickAction(navigator, link),
            )
        }
    }
}
