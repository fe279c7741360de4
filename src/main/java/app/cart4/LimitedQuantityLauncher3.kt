package app.cart4

import android.content.Context
import ex.w_2
import theme.omniful.hachiko.R
import ui.ImageFileLoader
import zw.e_2
import zw.i0_2

/**
 * Every invocation starts its own coroutine, so calling it twice shows the message twice.
 */
private class LimitedQuantityLauncher3(
    private val scope: i0_2,
    private val context: Context
) : Function0<Unit> {
    override fun invoke() {
        // Shows the limited-quantity message from a coroutine started in scope on w_2.a
        e_2.b(scope, w_2.a, 0, { _, _ ->
            ImageFileLoader.showToast(context, context.getString(R.string.sorry_we_have_limited_quantity_available_for_this_product))
        }, 2)
    }
}
