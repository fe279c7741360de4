package app.ui

import android.content.Context
import theme.omniful.hachiko.R

/**
 * Each text getter reads from context on every access.
 */
class UpdatePromptResources(private val context: Context) : LocationInfo {
    override val title: String
        get() = context.getString(R.string.later)
    override val description: String
        get() = context.getString(R.string.update)
    override val address: String
        get() = context.getString(R.string.please_update_the_app)
    /**
     * landmark and note are always null, and dismiss() does nothing.
     */
    override val landmark: String?
        get() = null
    override val note: String?
        get() = null

    override fun dismiss() {
    }
}
