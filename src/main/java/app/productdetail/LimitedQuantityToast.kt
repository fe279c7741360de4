/*
 * Passes the localized limited-quantity string to ImageFileLoader.showToast, using the given
 * context for both calls.
 */
package app.productdetail

import app.util.ImageFileLoader
import android.content.Context
import theme.omniful.hachiko.R

class LimitedQuantityToast(private val context: Context) {
    fun show() {
        ImageFileLoader.showToast(
            context,
            context.getString(R.string.sorry_we_have_limited_quantity_available_for_this_product)
        )
    }
}
