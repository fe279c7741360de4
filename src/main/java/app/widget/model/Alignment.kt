/*
 * Horizontal placement values that Moshi matches by exact constant name.
 */
package app.widget.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class Alignment {
    leading,
    trailing,
    center
}
