/*
 * Turns a non-null Throwable into an ErrorEvent carrying its message on currencyState.
 */
package app.ui.currency

import com.evtatec.businesslogic.viewmodels.currency.SelectCurrencyViewModel
import events.AccountEvents

class CurrencyErrorHandler(private val viewModel: SelectCurrencyViewModel) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        // A null input leaves the state unchanged.
        e?.let {
            viewModel.currencyState.value = AccountEvents.ErrorEvent(it.message)
        }
    }
}
