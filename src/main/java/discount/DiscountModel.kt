/*
 * Holds a discount from a Storefront response and formats the saved amount as currency text.
 */
package discount

import com.shopify.buy3.Storefront
import java.text.NumberFormat
import java.util.Currency

data class DiscountModel(val saved: Storefront.MoneyV2, val code: String?, val isAutomatic: Boolean) {
    /** The amount saved, as the bill of an order shows it; see [formatAmount]. */
    fun formattedDiscount(): String = formatAmount()

    /**
     * Uses the default locale with the money's own currency and exactly two decimals, so "5" in
     * USD under a US locale gives "$5.00".
     */
    fun formatAmount(): String {
        val code = saved.currencyCode.toString()
        val formatter = NumberFormat.getCurrencyInstance()
        formatter.setCurrency(Currency.getInstance(code))
        formatter.setMinimumFractionDigits(2)
        formatter.setMaximumFractionDigits(2)
        return formatter.format(java.lang.Double.parseDouble(saved.amount))
    }
}
