/*
 * Display modes read by Moshi; JSON values must equal these constant names.
 */
package app.widget.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class DisplayMode {
    circles,
    gallery
}
