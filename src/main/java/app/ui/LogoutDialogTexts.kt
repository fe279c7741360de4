package app.ui

import android.content.Context
import theme.omniful.hachiko.R

/**
 * Logout texts in LocationInfo slots: cancel as title, the question as description, and yes_sure
 * as address. dismiss does nothing.
 */
open class LogoutDialogTexts(
    private val context: Context
) : LocationInfo {
    override fun getTitle(): String {
        return context.getString(R.string.cancel)
    }

    override fun getDescription(): String {
        return context.getString(R.string.are_you_sure_do_you_want_to_logout)
    }

    override fun getAddress(): String {
        return context.getString(R.string.yes_sure)
    }

    override fun getLandmark(): String? {
        return null
    }

    override fun getNote(): String? {
        return null
    }

    override fun dismiss() {}
}
