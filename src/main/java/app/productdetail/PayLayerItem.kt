/*
 * Renders one lazy-list row per pay layer entry. It picks the entry at the item index, divides the
 * current variant's price by that entry's installment, formats the result, and puts it into the
 * entry's title. The row is a SectionHeader with the entry's image, followed by a thin divider,
 * and clicks go to PayLayerUrlAction.
 */
package app.productdetail

import app.ui.lazy.LazyIndexedItemContent
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.account.CustomerTokenProvider.CheckoutRequests
import app.navigation.AppRouter
import app.product.OmfProductVariant
import app.theme.AppColors
import app.theme.AppTypography
import com.network.core.dto.boot.InitResponse
import com.shopify.buy3.Storefront

class PayLayerItem(
    private val payLayers: List<InitResponse.ProductDisplayPayLayer>,
    private val priceState: MutableState<OmfProductVariant?>,
    private val copier: AppRouter,
) : LazyIndexedItemContent {
    @Composable
    override operator fun invoke(p1: LazyItemScope, p2: Int) {
        // The index comes from the lazy list and must lie within payLayers, or this throws.
        val layer = payLayers[p2]
        val product = priceState.value
        // Recomputed when the variant or offer changes. A missing or unparsable amount counts as 0.0.
        val text = remember(product, layer) {
            val price = Storefront.MoneyV2()
            // For example, an amount of "120.00" with installment 4 gives 30.0, set as "30.0". An
            // installment of 0 gives Infinity instead.
            price.setAmount(
                ((priceState.value?.findVariantNode()?.price?.amount?.toDoubleOrNull() ?: 0.0) / layer.installment).toString()
            )
            price.setCurrencyCode(priceState.value?.findVariantNode()?.price?.currencyCode)
            // A null from formatAmount becomes an empty string, so the title's {{amount}}
            // placeholder is then removed.
            CheckoutRequests.formatAmount(price) ?: ""
        }
        SectionHeader(
            AppTypography.regular12(),
            layer.image_src,
            title = layer.title.replace("{{amount}}", text),
            onClick = PayLayerUrlAction(copier, layer)
        )
        Divider(
            modifier = Modifier.height(0.5.dp),
            color = AppColors.lightGray
        )
    }
}
