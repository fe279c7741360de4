/*
 * Sets the shared loading flag to true; CartFooterContent passes it as the handler for showing an
 * offer.
 */
package app.cart3

import androidx.compose.runtime.MutableState

class SetLoadingTrueAction(
    private val loading: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        loading.value = true
    }
}
