/*
 * Data holder grouping a widget with its configuration, optional ads settings and font list, with
 * equality and copy from the data class.
 */
package app.widgets

import app.widget.entity.ConfigurationEntity
import app.widget.entity.FontSetting
import app.widget.entity.WidgetEntity
import com.calbedex.android_sdk.network.model.AdsConfig

data class WidgetWithConfig(
    val widget: WidgetEntity,
    val configuration: ConfigurationEntity,
    val adsConfig: AdsConfig?,
    val fonts: List<FontSetting>
)
