/*
 * String callback that ignores its argument and shows a toast with the localized
 * phone-number-not-available message.
 */
package app.store.ui

import theme.omniful.hachiko.R
import toast.CustomToast

internal class PhoneNumberUnavailableHandler(
    private val context: android.content.Context
) : (String) -> Unit {
    override operator fun invoke(phoneNumber: String) {
        CustomToast.show(context, context.getString(R.string.phone_number_not_available_for_this_store))
    }
}
