/*
 * Holds a complete, immutable set of widget appearance and behavior values in one data class.
 * Every field has a default, so a no-argument constructor call yields a fully populated instance.
 * Colors are ARGB ints and sizes and counts are plain ints. Several options are small int codes:
 * title align, text position, item text align, the two label positions and widget type. The custom
 * toString turns those codes into names through lookup functions from other packages. Equals,
 * hashCode and copy keep the generated data-class behavior and compare or copy the raw ints.
 */
package calbedex.widget

import android.graphics.Color
import app.account.WidgetType

import config.labelPositionName
import config.textPositionName
import text.textAlignName
import title.titleAlignName

/**
 * Hex color literals such as 0xFFFFFFFF are Long because they exceed Int.MAX_VALUE, so toInt()
 * keeps the low 32 bits. That makes 0xFFFFFFFF -1 (opaque white) and 0xFF000000 -16777216 (opaque
 * black). A color of 0 has alpha 0 and is fully transparent. Color.parseColor runs each time an
 * instance is built without an explicit itemLiveBorderColor, and it throws
 * IllegalArgumentException for a malformed string. A changed literal must therefore stay a valid
 * #RRGGBB form. To change one value, use copy, for example
 * DefaultConfiguration().copy(gridColumnCount = 3).
 */
data class DefaultConfiguration(
    val widgetBackgroundColor: Int = 0xFFFFFFFF.toInt(),
    val widgetBorderWidth: Int = 0,
    val widgetBorderColor: Int = 0,
    val widgetBorderRadius: Float = 0.0f,
    val widgetTitleVisible: Boolean = false,
    val widgetTitle: String = "",
    val widgetTitleFont: String? = null,
    val widgetTitleSize: Int = 16,
    val widgetTitleColor: Int = 0xFF000000.toInt(),
    val widgetTitleAlign: Int = 3,
    val widgetTitleBorderWidth: Int = 0,
    val widgetTitleBorderColor: Int = 0,
    val widgetHorizontalSpacing: Int = 10,
    val widgetVerticalSpacing: Int = 5,
    val storyImageHeight: Int = 150,
    val storyImageWidth: Int = 150,
    val storyImageBorderRadius: Float = 50.0f,
    val storyImageBorderSize: Int = 1,
    val storyImageBorderColor: Int = Color.GRAY,
    val itemBorderPadding: Int = 0,
    val storyTextPosition: Int = 1,
    val storyTextIsVisible: Boolean = true,
    val storyTextFont: String? = null,
    val storyTextSize: Int = 12,
    val storyTextColor: Int = 0xFF000000.toInt(),
    val itemTextAlign: Int = 1,
    val progressBarColor: Int = 0xFFFF0000.toInt(),
    val itemsGap: Int = 5,
    val itemMarkAsSeen: Boolean = false,
    val itemSeenOpacity: Int = 20,
    val itemSeenBorderColor: Int = Color.GRAY,
    val itemSeenBorderWidth: Int = 0,
    val itemLiveLabelPosition: Int = 2,
    val itemLiveLabel: String = "LIVE",
    val itemLiveBackground: Int = 0,
    val itemLiveColor: Int = 0,
    val itemLiveLabelSize: Int = 12,
    val itemLiveBorderWidth: Int = 1,
    val itemLiveBorderColor: Int = Color.parseColor("#E86464"),
    val itemNewLabelPosition: Int = 1,
    val itemNewLabelShow: Boolean = false,
    val itemNewLabel: String = "NEW",
    val itemNewBackground: Int = 0xFFFFFF00.toInt(),
    val itemNewColor: Int = 0xFFFFFFFF.toInt(),
    val itemNewLabelSize: Int = 12,
    val gridColumnCount: Int = 1,
    val widgetType: Int = 1
) {

    // Option fields are printed by their names rather than their numeric values
    override fun toString(): String =
        "DefaultConfiguration(widgetBackgroundColor=$widgetBackgroundColor, widgetBorderWidth=$widgetBorderWidth, widgetBorderColor=" +
            "$widgetBorderColor, widgetBorderRadius=$widgetBorderRadius, widgetTitleVisible=$widgetTitleVisible, widgetTitle=$widgetTitle" +
            ", widgetTitleFont=$widgetTitleFont, widgetTitleSize=$widgetTitleSize, widgetTitleColor=$widgetTitleColor" +
            ", widgetTitleAlign=${titleAlignName(widgetTitleAlign)}, widgetTitleBorderWidth=$widgetTitleBorderWidth, widgetTitleBorderColor=$widgetTitleBorderColor" +
            ", widgetHorizontalSpacing=$widgetHorizontalSpacing, widgetVerticalSpacing=$widgetVerticalSpacing, storyImageHeight=$storyImageHeight" +
            ", storyImageWidth=$storyImageWidth, storyImageBorderRadius=$storyImageBorderRadius, storyImageBorderSize=$storyImageBorderSize" +
            ", storyImageBorderColor=$storyImageBorderColor, itemBorderPadding=$itemBorderPadding, storyTextPosition=${textPositionName(storyTextPosition)}" +
            ", storyTextIsVisible=$storyTextIsVisible, storyTextFont=$storyTextFont, storyTextSize=$storyTextSize, storyTextColor=" +
            "$storyTextColor, itemTextAlign=${textAlignName(itemTextAlign)}, progressBarColor=$progressBarColor, itemsGap=$itemsGap" +
            ", itemMarkAsSeen=$itemMarkAsSeen, itemSeenOpacity=$itemSeenOpacity, itemSeenBorderColor=$itemSeenBorderColor" +
            ", itemSeenBorderWidth=$itemSeenBorderWidth, itemLiveLabelPosition=${labelPositionName(itemLiveLabelPosition)}, itemLiveLabel=$itemLiveLabel" +
            ", itemLiveBackground=$itemLiveBackground, itemLiveColor=$itemLiveColor, itemLiveLabelSize=$itemLiveLabelSize" +
            ", itemLiveBorderWidth=$itemLiveBorderWidth, itemLiveBorderColor=$itemLiveBorderColor, itemNewLabelPosition=${labelPositionName(itemNewLabelPosition)}" +
            ", itemNewLabelShow=$itemNewLabelShow, itemNewLabel=$itemNewLabel, itemNewBackground=$itemNewBackground, itemNewColor=$itemNewColor" +
            ", itemNewLabelSize=$itemNewLabelSize, gridColumnCount=$gridColumnCount, widgetType=${WidgetType.describe(widgetType)})"
}
