/*
 * Confirms the cart option held in Compose state, passes it and the current context value to the
 * view model, and hands any web URL from the option's metadata to the router.
 */
package app.cart3

import android.content.Context
import androidx.compose.runtime.MutableState
import app.context.ContextValueProvider
import app.discount.CartOption
import app.navigation.AppRouter
import com.evtatec.businesslogic.viewmodels.cartQuantity.CartViewModel

/**
 * Applies the selected option to the cart and opens its web URL, if it has one.
 */
class ApplyOptionAction(
    private val context: Context,
    private val selectedOption: MutableState<CartOption?>,
    private val loading: MutableState<Boolean>,
    private val navigator: AppRouter,
    private val viewModel: CartViewModel
) : () -> Unit {
    override fun invoke() {
        val option = selectedOption.value
        if (option != null) {
            viewModel.applyOption(option)
            val contextValue = ContextValueProvider.getInstance().getValue(context)
            // A null context value is stored as an empty string, so the view model is always given
            // a non-null value.
            viewModel.setContextValue(contextValue ?: "")
            val metadata = option.metadata
            if (metadata != null) {
                // The cast yields null when the key is absent, but a present value of another type
                // throws ClassCastException.
                val webUrl = metadata.get("webUrl") as String?
                if (webUrl != null) {
                    navigator.handleUrl(webUrl)
                }
            }
        }
        // Loading is turned off in every case, including when no option is selected.
        loading.value = false
    }
}
