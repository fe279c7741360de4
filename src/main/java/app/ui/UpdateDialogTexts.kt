package app.ui

import android.content.Context
import theme.omniful.hachiko.R

/**
 * Update dialog texts in LocationInfo slots: an empty title, and the message in description. Landmark
 * and note are null, and dismiss does nothing.
 */
class UpdateDialogTexts(
    private val context: Context
) : LocationInfo {
    override fun getTitle(): String {
        return ""
    }

    override fun getDescription(): String {
        return context.getString(R.string.please_update_the_app)
    }

    override fun getAddress(): String {
        return context.getString(R.string.update)
    }

    override fun getLandmark(): String? {
        return null
    }

    override fun getNote(): String? {
        return null
    }

    override fun dismiss() {}
}
