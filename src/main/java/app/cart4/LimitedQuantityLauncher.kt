package app.cart4

import android.content.Context
import kotlinx.coroutines.Dispatchers
import theme.omniful.hachiko.R
import app.util.ImageFileLoader
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

/**
 * Every invocation starts its own coroutine, so calling it twice shows the message twice.
 */
internal class LimitedQuantityLauncher(
    private val scope: CoroutineScope,
    private val context: Context
) : Function0<Unit> {
    override fun invoke() {
        // Shows the limited-quantity message from a coroutine started in scope on the main dispatcher
        scope.launch(Dispatchers.Main) {
            ImageFileLoader.showToast(context, context.getString(R.string.sorry_we_have_limited_quantity_available_for_this_product))
        }
    }
}
