package app.widget.entity

/**
 * Row of the `fonts` table: one named font of a widget, such as "title_font" or
 * "item_live_label_font". The value is the font as JSON ({"family", "type", "id"}), or null when
 * the widget sets none.
 */
data class FontSetting(
    val widgetId: Long,
    val key: String,
    val value: String?
)
