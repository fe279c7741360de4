/*
 * Shows the localized limited-quantity message by passing it, with the given context, to
 * app.util.ImageFileLoader.showToast.
 */
package app.cart2

import android.content.Context

import theme.omniful.hachiko.R

suspend fun limitReachedMessage(context: Context) {
    app.util.ImageFileLoader.showToast(
        context, context.getString(R.string.sorry_we_have_limited_quantity_available_for_this_product))

}
