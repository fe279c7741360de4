package app.widget.entity

/**
 * Row of the `ads` table: an HTML document the story pages load, under a fixed id so a newer one
 * replaces it.
 */
data class AdEntity(
    val html: String,
    val id: Long
)
