/*
 * Describes one product in a review response: a numeric id, a set of string fields for its name,
 * image and link addresses, and a nested SocialLinks object. All fields are nullable, so a partial
 * JSON object still yields an instance.
 */
package com.network.core.dto.review.yotpo.review

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Product(
    @Json(name = "domain_key")
    val domainKey: String?,
    @Json(name = "embedded_widget_link")
    val embeddedWidgetLink: String?,
    @Json(name = "id")
    val id: Int?,
    @Json(name = "image_url")
    val imageUrl: String?,
    @Json(name = "name")
    val name: String?,
    @Json(name = "product_link")
    val productLink: String?,
    @Json(name = "social_links")
    val socialLinks: SocialLinks?,
    @Json(name = "testimonials_product_link")
    val testimonialsProductLink: String?
) {
    // Lists the fields under their JSON names.
    override fun toString(): String =
        "Product(domain_key=$domainKey, embedded_widget_link=$embeddedWidgetLink, id=$id, " +
            "image_url=$imageUrl, name=$name, product_link=$productLink, social_links=$socialLinks, " +
            "testimonials_product_link=$testimonialsProductLink)"
}
