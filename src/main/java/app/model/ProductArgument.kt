package app.model

import java.io.Serializable

/**
 * The product whose reviews the all-reviews screen shows, handed over on the back stack: its id,
 * picture, title and handle.
 */
data class ProductArgument(
    val productId: String,
    val image: String?,
    val title: String?,
    val handle: String?
) : Serializable
