package app.checkout

import com.shopify.buy3.Storefront

/**
 * Call forms of [buildCheckoutFields] for the checkout payloads: every checkout query and mutation
 * selects the same checkout fields.
 */
fun selectCheckoutFields(checkout: Storefront.CheckoutQuery) {
    checkout.buildCheckoutFields()
}

fun defineCheckoutFields(checkout: Storefront.CheckoutQuery) {
    checkout.buildCheckoutFields()
}
