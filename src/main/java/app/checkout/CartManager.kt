package app.checkout

/** The cart's quantities and totals, as the checkout repository and cart actions hold them. */
typealias CartManager = CartQuantityManager
