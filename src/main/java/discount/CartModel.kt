package discount

import app.account.CustomerTokenProvider.CheckoutRequests
import com.shopify.buy3.Storefront

/**
 * The bill of one checkout as the cart screen shows it. quantity is the number of items in the
 * cart when the checkout was loaded.
 */
data class CartModel(
    val checkout: Storefront.Checkout?,
    val quantity: Int = 0
) {
    /**
     * The kinds of rows a bill can have.
     */
    enum class LineKind {
        SUBTOTAL,
        SAVINGS,
        CUSTOMER_ATTRIBUTES,
        TAX,
        SHIPPING,
        CHECKOUT,
        VALUE_ADD_SERVICES
    }

    /**
     * The rows to draw, top to bottom: the subtotal first and the total last, with savings, taxes
     * and applied gift cards between them only when the checkout has any.
     */
    fun lines(): List<LineKind> {
        val lines = mutableListOf(LineKind.SUBTOTAL)
        if (discounts().isNotEmpty()) lines.add(LineKind.SAVINGS)
        if ((checkout?.totalTax?.amount?.toDoubleOrNull() ?: 0.0) > 0.0) lines.add(LineKind.TAX)
        if (!checkout?.appliedGiftCards.isNullOrEmpty()) lines.add(LineKind.CHECKOUT)
        lines.add(LineKind.VALUE_ADD_SERVICES)
        return lines
    }

    /** [discounts] as the cart screen reads it. */
    val discounts: List<DiscountModel>
        get() = discounts()

    fun subtotal(): String? = checkout?.subtotalPrice?.let { CheckoutRequests.formatAmount(it) }

    fun tax(): String? = checkout?.totalTax?.let { CheckoutRequests.formatAmount(it) }

    fun total(): String? = checkout?.totalPrice?.let { CheckoutRequests.formatAmount(it) }

    /**
     * Every discount that takes a fixed amount off, named by its code, or by its title when the
     * shop applied it on its own. Percentage discounts carry no amount and are left out.
     */
    fun discounts(): List<DiscountModel> =
        checkout?.discountApplications?.nodes.orEmpty().mapNotNull { application ->
            val saved = application.value as? Storefront.MoneyV2 ?: return@mapNotNull null
            when (application) {
                is Storefront.DiscountCodeApplication -> DiscountModel(saved, application.code, false)
                is Storefront.AutomaticDiscountApplication -> DiscountModel(saved, application.title, true)
                is Storefront.ManualDiscountApplication -> DiscountModel(saved, application.title, true)
                is Storefront.ScriptDiscountApplication -> DiscountModel(saved, application.title, true)
                else -> null
            }
        }

    /**
     * The discount codes the customer entered.
     */
    fun discountCodes(): List<Storefront.DiscountCodeApplication> =
        checkout?.discountApplications?.nodes.orEmpty().filterIsInstance<Storefront.DiscountCodeApplication>()
}
