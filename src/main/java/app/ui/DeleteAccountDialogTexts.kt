package app.ui

import android.content.Context
import theme.omniful.hachiko.R

/** Account deletion texts, laid out as [LogoutDialogTexts] lays out its own, with the deletion question. */
class DeleteAccountDialogTexts(
    private val context: Context
) : LogoutDialogTexts(context) {
    override fun getDescription(): String {
        return context.getString(R.string.are_you_sure_you_want_to_delete)
    }
}
