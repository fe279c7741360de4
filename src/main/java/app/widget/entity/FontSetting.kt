package app.widget.entity

/**
 * Row of the `fonts` table: one named font of a widget, such as "title_font" or
 * "item_live_label_font". The value is the font as the server sent it (JSON with "family", "type"
 * and "id"), or null when the widget sets none; LayoutConfig fills a missing one with the widget's
 * font family.
 */
data class FontSetting(
    val widgetId: Long,
    val key: String,
    val value: String?
)
