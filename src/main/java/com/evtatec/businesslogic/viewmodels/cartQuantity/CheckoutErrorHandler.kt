/*
 * Used as a completion callback on cart coroutines: on failure it shows a short apology toast on
 * the main thread, through the cart view model's scope and context.
 */
package com.evtatec.businesslogic.viewmodels.cartQuantity

import android.widget.Toast
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class CheckoutErrorHandler(
    private val model: CartViewModel
) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        // A normal completion passes null, so nothing is shown.
        if (throwable == null) return else Unit
        model.viewModelScope.launch(Dispatchers.Main) {
            // With no context, the failure goes unreported.
            model.context?.let {
                Toast.makeText(
                    it,
                    "Apologies, unable to process your request at this time.",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
