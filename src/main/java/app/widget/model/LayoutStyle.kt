/*
 * Content layout styles read by Moshi by exact name: fixed, horizontal scroll and eight numbered
 * collage styles.
 */
package app.widget.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class LayoutStyle {
    fixed,
    horizontal_scroll,
    collage_style_one,
    collage_style_two,
    collage_style_three,
    collage_style_four,
    collage_style_five,
    collage_style_six,
    collage_style_seven,
    collage_style_eight
}
