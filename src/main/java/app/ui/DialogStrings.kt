package app.ui

import android.content.Context
import theme.omniful.hachiko.R

/**
 * LocationInfo fields carry dialog text here; each getter reads the string resource again on every
 * access.
 */
class DialogStrings(private val context: Context, private val message:String?) : LocationInfo {

    override val title: String
        get() = context.getString(R.string.cancel)
    override val description: String
        get() = context.getString(R.string.yes_sure)
    override val address: String
        get() = context.getString(R.string.are_you_sure_you_want_to_delete)
    /**
     * The caller's message may be null.
     */
    override val landmark: String?
        get() = message
    override val note: String
        get() = context.getString(R.string.address)

    override fun dismiss() {
    }
}
