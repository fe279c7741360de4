/*
 * Watches the cart rows in the DAO and, on each emission, recomputes the formatted total and the
 * visible item list on CartQuantityManager. collectLatest with a 50 ms delay means a newer
 * emission cancels unfinished work, so a burst of changes publishes only the last state.
 */
package app.checkout

import android.util.Log
import app.account.CustomerTokenProvider.CheckoutRequests as PriceFormatter
import delivery.DeliveryInstruction
import app.mapper.toModel
import app.prefs.AppPreferences
import com.shopify.buy3.Storefront
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onEach

class CartRefreshCoroutine(private val viewModel: CartQuantityManager) :
  suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(p1: CoroutineScope) {

    var readings = 0
    viewModel.repository.cartProductDao.observeCartProducts().onEach {
      // Each change after the first reading is reported for the abandoned-cart push.
      if (readings++ > 0) viewModel.repository.reportCart()
    }.collectLatest {
      delay(50)
      val totalAmount = it.sumOf { v -> v.price * v.quantity.toDouble() }
      // The currency comes from the last row. An empty cart falls back to "INR".
      val currency = it.lastOrNull()?.currencyCode ?: "INR"

      var currencyCode: Storefront.CurrencyCode
      // A code that Storefront doesn't recognise is also replaced by INR, so formatting always
      // gets a known currency.
      if (Storefront.CurrencyCode.fromGraphQl(currency) == Storefront.CurrencyCode.UNKNOWN_VALUE)
        currencyCode = Storefront.CurrencyCode.fromGraphQl("INR")
      else
        currencyCode = Storefront.CurrencyCode.fromGraphQl(currency)

      val amount = Storefront.MoneyV2()
      amount.setAmount(totalAmount.toString())
      amount.setCurrencyCode(currencyCode)
      val total = PriceFormatter.formatAmount(amount)
      Log.d("OMFCartQuantityManager", "Total Amount: $total")
      // A null result from the formatter is shown as "0.00".
      viewModel.statusMessage.value = total ?: "0.00"


      // Emptying the cart also resets the saved delivery instruction.
      if(it.isEmpty())
        AppPreferences.setDeliveryInstruction(DeliveryInstruction())

      // Rows whose quantity isn't positive are left out of the displayed list.
      val list = it.filter { item -> item.quantity > 0 }.map { item -> item.toModel() }


      viewModel.cartItems.value = list
    }
  }

}
