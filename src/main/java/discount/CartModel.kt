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

    /** What is left to pay: the checkout's total less what its gift cards pay. */
    fun total(): String? = checkout?.paymentDue?.let { CheckoutRequests.formatAmount(it) }

    /**
     * Every discount on the checkout, named by its code, or by its title when the shop applied it
     * on its own. A fixed amount saves its value; a percentage saves what it took off the lines.
     */
    fun discounts(): List<DiscountModel> =
        checkout?.discountApplications?.nodes.orEmpty().mapNotNull { application ->
            val name = name(application) ?: return@mapNotNull null
            val saved = application.value as? Storefront.MoneyV2 ?: allocated(name) ?: return@mapNotNull null
            DiscountModel(saved, name, application !is Storefront.DiscountCodeApplication)
        }

    /** A discount's code, or the title of one the shop applied on its own. */
    private fun name(application: Storefront.DiscountApplication?): String? = when (application) {
        is Storefront.DiscountCodeApplication -> application.code
        is Storefront.AutomaticDiscountApplication -> application.title
        is Storefront.ManualDiscountApplication -> application.title
        is Storefront.ScriptDiscountApplication -> application.title
        else -> null
    }

    /** The sum of what the discount named [name] took off the checkout's lines; null when it took nothing. */
    private fun allocated(name: String): Storefront.MoneyV2? {
        val amounts = checkout?.lineItems?.nodes.orEmpty().flatMap { it.discountAllocations.orEmpty() }
            .filter { name(it.discountApplication) == name }.map { it.allocatedAmount }
        if (amounts.isEmpty()) return null
        return Storefront.MoneyV2().setAmount(amounts.sumOf { it.amount.toBigDecimal() }.toPlainString())
            .setCurrencyCode(amounts.first().currencyCode)
    }

    /**
     * The discount codes the customer entered.
     */
    fun discountCodes(): List<Storefront.DiscountCodeApplication> =
        checkout?.discountApplications?.nodes.orEmpty().filterIsInstance<Storefront.DiscountCodeApplication>()
}
