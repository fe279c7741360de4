/*
 * Supplies LocationInfo text from Android string resources, reading each string from the context
 * on every call so it follows the current configuration. The JvmName annotations rename the
 * property getters so they don't clash with the interface's getter methods.
 */
package app.ui

import android.content.Context
import theme.omniful.hachiko.R

class UpdatePromptResources(private val context: Context) : LocationInfo {
    @get:JvmName("titleText")
    val title: String
        get() = context.getString(R.string.later)
    @get:JvmName("descriptionText")
    val description: String
        get() = context.getString(R.string.update)
    @get:JvmName("addressText")
    val address: String
        get() = context.getString(R.string.please_update_the_app)
    @get:JvmName("landmarkText")
    val landmark: String?
        get() = null
    @get:JvmName("noteText")
    val note: String?
        get() = null

    override fun getTitle() = title
    override fun getDescription() = address
    override fun getAddress() = description
    override fun getLandmark() = landmark
    override fun getNote() = note

    override fun dismiss() {
    }
}
