/*
 * Kinds of widget content; Moshi maps JSON strings to these exact names.
 */
package app.widget.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ContentType {
    image,
    image_with_title,
    video,
    external_video,
    product
}
