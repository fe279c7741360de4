/*
 * Wraps a Storefront product with one selected variant id and derives display text from it: name,
 * prices, discount, numeric ids and a share link. Variant-specific values first find the node
 * whose id matches variantId, so they turn null or fall back when none matches.
 */
package app.product

import app.collections.ListUtils
import app.format.TextJoiner
import com.shopify.buy3.Storefront
import app.text.DoubleParser
import app.text.StringUtils2
import java.text.NumberFormat
import java.util.Currency

/**
 * variantId is mutable and part of equals and hashCode; changing it re-targets every variant
 * lookup.
 */
data class OmfProductVariant(
    var variantId: String,
    val product: Storefront.Product
) {
    fun formatCompareAtPrice(): String? {
        val priceV2 = findVariantNode()?.get("compareAtPrice") as Storefront.MoneyV2?
        return priceV2?.let { formatPrice(it) }
    }

    fun getDisplayName(): String {
        // The variant title is only shown when the product has more than one variant
        val variantPart = if (getVariantCount() > 1) {
            val variantNode = findVariantNode()
            if(variantNode != null) {
                variantNode.get("title") as String?
            } else null
        } else null
        val variantTitle = variantPart ?: ""

        // Title Shirt with variant Red passes Shirt, a space and - Red; one variant leaves the
        // last part empty.
        return TextJoiner.join(product.title, " ", if (variantTitle.isNotEmpty()) "- $variantTitle" else "")
    }

    fun getVariantCount(): Int = product.variants.nodes.size

    fun getDiscountPercent(): String? {
        val compareAtPrice = findVariantNode()?.get("compareAtPrice") as Storefront.MoneyV2?
            ?: return null
        val price = findVariantNode()?.price?.amount
        // Unparsable amounts count as 0.0; a zero compare-at value returns null, and a missing
        // price gives 100. Compare-at 50 with price 40 gives (50 - 40) / 50 * 100 = 20, shown as
        // 20.
        val compareAtValue = DoubleParser.parseOrNull(compareAtPrice.amount) ?: 0.0
        val priceValue = price?.let { DoubleParser.parseOrNull(it) } ?: 0.0
        if (compareAtValue == 0.0) return null

        val discount = ((compareAtValue - priceValue) / compareAtValue) * 100
        return NumberFormat.getNumberInstance().apply {
            minimumFractionDigits = 0
            maximumFractionDigits = 0
        }.format(discount)
    }

    fun findVariantNode(): Storefront.ProductVariant? {
        val nodes = product.variants.nodes
        return ListUtils.elementOrNull(nodes.filter { it.id.toString() == variantId })
    }

    /**
     * The storefront page of this variant, in the products/{handle}?variant={id} form that
     * AppRouter.handleUrl opens again as this product.
     */
    fun shareUrl(shopDomain: String): String =
        "https://$shopDomain/products/${product.handle}?variant=${getVariantNumericId().orEmpty()}"

    fun getProductNumericId(): String? {
        val gid = product.id?.toString() ?: return null
        return StringUtils2.cutAt(gid, '?').filter { it.isDigit() }
    }

    fun getVariantNumericId(): String? {
        val gid = findVariantNode()?.id?.toString() ?: return null
        return StringUtils2.cutAt(gid, '?').filter { it.isDigit() }
    }

    fun getPriceText(): String? {
        return findVariantNode()?.price?.let { formatPrice(it) }
    }

    companion object {
        /**
         * Uses the default locale's currency style with the price's own currency code and two
         * decimals, so 19.9 USD in a US locale gives $19.90.
         */
        private fun formatPrice(price: Storefront.MoneyV2): String {
            val currencyCode = price.currencyCode.toString()
            val currencyAmount = price.amount

            return NumberFormat.getCurrencyInstance().apply {
                currency = Currency.getInstance(currencyCode)
                minimumFractionDigits = 2
                maximumFractionDigits = 2
            }.format(currencyAmount.toDouble())
        }
    }
}
