/*
 * A suspend block for CoroutineScope.launch that shows a toast with the limited-quantity string
 * resource from the stored context, ignoring the scope argument passed in.
 */
package app.productdetail

import android.content.Context
import app.util.ImageFileLoader
import kotlinx.coroutines.CoroutineScope

class LimitedQuantityToast2(
    private val appContext: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(p1: CoroutineScope) {
        ImageFileLoader.showToast(
            appContext,
            appContext.getString(theme.evtatec.hachiko.R.string.sorry_we_have_limited_quantity_available_for_this_product)
        )
    }
}
