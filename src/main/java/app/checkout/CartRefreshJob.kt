/*
 * Creates a checkout through the given repository each time run is called.
 */
package app.checkout

internal class CartRefreshJob(private val refresher: CheckoutRepository) {
    suspend fun run() {
        refresher.createCheckout()
    }
}
