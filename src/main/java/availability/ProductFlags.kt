package availability

import app.checkout.CartQuantityManager.Companion.isAvailable
import app.checkout.CartQuantityManager.Companion.isWithinLimit
import app.product.OmfProductVariant

/**
 * What the product page shows about a variant's stock, by the inventory settings of the boot
 * config.
 */
object ProductFlags {

    /** Whether the variant can be added to the cart; otherwise the page offers "Notify". */
    fun isPurchasable(product: OmfProductVariant): Boolean = product.isAvailable()

    /** Whether the "few left in stock" badge shows: some stock is left, up to the configured limit. */
    fun hasBadge(product: OmfProductVariant): Boolean = product.isWithinLimit()
}
