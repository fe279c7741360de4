/*
 * Supplies string-resource text to the LocationInfo interface for a confirmation dialog, with the
 * caller's message as the landmark value.
 */
package app.ui

import android.content.Context
import theme.omniful.hachiko.R

class DialogStrings(private val context: Context, private val message:String?) : LocationInfo {

    /**
     * The JvmName renames stop each property's generated getter from clashing with the matching
     * override below, such as getTitle.
     */
    @get:JvmName("titleText")

    val title: String
        get() = context.getString(R.string.cancel)
    @get:JvmName("descriptionText")
    val description: String
        get() = context.getString(R.string.yes_sure)
    @get:JvmName("addressText")
    val address: String
        get() = context.getString(R.string.are_you_sure_you_want_to_delete)
    /**
     * Returns the constructor message unchanged, so it is null whenever the caller passed null.
     */
    @get:JvmName("landmarkText")
    val landmark: String?
        get() = message
    @get:JvmName("noteText")
    val note: String
        get() = context.getString(R.string.address)

    override fun getTitle() = title
    override fun getDescription() = address
    override fun getAddress() = description
    override fun getLandmark() = landmark
    override fun getNote() = note

    /**
     * Does nothing, so dismissing has no effect on this object.
     */
    override fun dismiss() {
    }
}
