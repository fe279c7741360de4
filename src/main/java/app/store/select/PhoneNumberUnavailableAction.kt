/*
 * Function object that shows the toast saying this store has no phone number; its String argument
 * is ignored.
 */
package app.store.select

import android.content.Context
import app.util.ImageFileLoader
import theme.omniful.hachiko.R

internal class PhoneNumberUnavailableAction(private val context: Context) : Function1<String, Unit> {
    override fun invoke(it: String) {
        ImageFileLoader.showToast(
            context, context.getString(R.string.phone_number_not_available_for_this_store)
        )
    }
}
