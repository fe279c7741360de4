package model

import com.shopify.buy3.Storefront

/** The checkout screen's state: the checkout as the last refresh left it. */
data class CheckoutState(val checkout: Storefront.Checkout)
