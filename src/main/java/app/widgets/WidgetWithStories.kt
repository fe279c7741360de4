/*
 * Groups an optional widget configuration with its stories and seen dates and an optional base
 * template.
 */
package app.widgets

import com.calbedex.android_sdk.network.model.WidgetBaseTemplate

data class WidgetWithStories(
    val widgetWithConfig: WidgetWithConfig?,
    val stories: List<StoryWithSeen>,
    val widgetBaseTemplate: WidgetBaseTemplate?
)
