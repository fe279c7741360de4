package app.widgets

import app.widget.entity.ConfigurationEntity
import app.widget.entity.FontSetting
import app.widget.entity.StoryViewer
import app.widget.entity.WidgetEntity

/**
 * Equality compares all four fields, including the contents of the fonts list.
 */
data class WidgetWithConfig(
    val widget: WidgetEntity,
    val configuration: ConfigurationEntity,
    val adsConfig: StoryViewer?,
    val fonts: List<FontSetting>
)
