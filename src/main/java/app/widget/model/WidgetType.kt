/*
 * Widget kinds read by Moshi, which matches JSON strings to these exact constant names.
 */
package app.widget.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class WidgetType {
    strip,
    offer_coupon,
    grid,
    countdown_timer,
    banner,
    carousel,
    spacer,
    storifyme_widget,
    top_navigation_menu,
    unknown
}
