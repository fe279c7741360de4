package app.checkout

/**
 * What [CartQuantityManager.updateQuantity] runs when a one-step decrease still leaves more in the
 * cart than the stock allows, which happens once the stock has dropped below the cart's quantity.
 */
class QuantityDecreaseCallback(private val onLimitReached: () -> Unit) : () -> Unit {
    override fun invoke() = onLimitReached()
}

/**
 * What [CartQuantityManager.updateQuantity] runs when a one-step increase would go past the stock
 * the variant can be bought up to.
 */
class QuantityIncreaseCallback(private val onLimitReached: () -> Unit) : () -> Unit {
    override fun invoke() = onLimitReached()
}
