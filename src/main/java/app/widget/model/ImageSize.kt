/*
 * Three image sizes; Moshi parses them from the exact constant names.
 */
package app.widget.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ImageSize {
    small,
    medium,
    large
}
