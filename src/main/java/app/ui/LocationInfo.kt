/*
 * Supplies the texts and the dismiss action that the location dialog content shows.
 */
package app.ui

interface LocationInfo {
    fun getTitle(): String
    fun getDescription(): String
    fun getAddress(): String
    fun dismiss()
    fun getLandmark(): String?
    fun getNote(): String?
}
