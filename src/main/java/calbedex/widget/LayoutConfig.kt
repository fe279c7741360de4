package calbedex.widget

import app.image.AttrUtils
import app.widget.entity.ConfigurationEntity
import app.widget.entity.FontSetting
import app.widget.entity.WidgetEntity
import config.LabelPosition
import config.LayoutType
import config.TitleAlign
import display.LayoutEffect

/**
 * The look of a stories widget. Every value is resolved in the same order: the XML attributes of
 * the view first, then the configuration the server sent for the widget, then the defaults.
 * Attributes are already in pixels; configuration and default sizes are in dp and converted here.
 * A configuration number of 0 counts as not set.
 */
class LayoutConfig(val attributes: WidgetAttributes?) {

    val defaults = DefaultConfiguration()

    /**
     * Filled once the widget has loaded; until then only attributes and defaults apply.
     */
    var configuration: ConfigurationEntity? = null
    var widget: WidgetEntity? = null
    var fonts: List<FontSetting>? = null

    val isItemMarkAsSeen: Boolean
        get() = configuration?.itemMarkAsSeen ?: defaults.itemMarkAsSeen

    private fun px(attribute: Int?, configured: Int?, default: Int): Int =
        attribute ?: AttrUtils.dpToPx(configured?.takeIf { it != 0 } ?: default)!!

    /** Widget type code: 1 carousel, 2 grid. */
    fun layoutMode(): Int =
        attributes?.widgetType?.takeIf { it != 0 }
            ?: widget?.type?.takeIf { it != 0 }
            ?: defaults.widgetType

    fun layoutType(): LayoutType = if (layoutMode() == 2) LayoutType.GRID else LayoutType.LIST

    fun gridColumns(): Int =
        attributes?.gridColumnCount ?: widget?.gridColumnsCount?.takeIf { it != 0 } ?: defaults.gridColumnCount

    /** Width of the widget border, also used as the margin inside it. */
    fun margin(): Int = px(attributes?.borderWidth, configuration?.borderWidth, defaults.widgetBorderWidth)

    fun startPadding(): Int =
        px(attributes?.horizontalSpacing, configuration?.horizontalSpacing, defaults.widgetHorizontalSpacing)

    fun verticalPadding(): Int =
        px(attributes?.verticalSpacing, configuration?.verticalSpacing, defaults.widgetVerticalSpacing)

    /** Whether the widget shows its header title. */
    fun showStoryTitles(): Boolean =
        attributes?.titleVisible ?: configuration?.showTitle ?: defaults.widgetTitleVisible

    fun headerBorderHeight(): Int =
        px(attributes?.titleBorderWidth, configuration?.headerBorderSize, defaults.widgetTitleBorderWidth)

    fun textColor(): Int =
        attributes?.storyTextColor
            ?: configuration?.itemColor?.let { AttrUtils.parseColor(it) }
            ?: defaults.storyTextColor

    /** The load error message is written like a story title. */
    fun errorTextColor(): Int = textColor()

    fun errorTextSize(): Float =
        (attributes?.storyTextSize ?: configuration?.itemFontSize?.takeIf { it != 0 } ?: defaults.storyTextSize).toFloat()

    fun hasAdjustEffect(): Boolean = attributes?.layoutEffect is LayoutEffect.AdjustFirstStoryHeight

    /** Extra height of the stories after the first one under the adjust effect. */
    fun extraItemHeight(): Float =
        (attributes?.layoutEffect as? LayoutEffect.AdjustFirstStoryHeight)?.heightMultiplier?.times(imageHeight()) ?: 0f

    fun imageHeight(): Int = px(attributes?.storyImageHeight, configuration?.itemImgHeight, defaults.storyImageHeight)

    fun minStoryHeight(): Int = imageHeight()

    fun storyWidthDp(): Int =
        attributes?.storyImageWidth?.let { pxToDp(it) }
            ?: configuration?.itemImgWidth?.takeIf { it != 0 }
            ?: defaults.storyImageWidth

    fun storyHeightDp(): Int =
        attributes?.storyImageHeight?.let { pxToDp(it) }
            ?: configuration?.itemImgHeight?.takeIf { it != 0 }
            ?: defaults.storyImageHeight

    private fun pxToDp(px: Int): Int = px * 100 / AttrUtils.dpToPx(100)!!

    fun titleAlign(): TitleAlign {
        val code = configuration?.storyTextPosition?.takeIf { it != 0 } ?: defaults.storyTextPosition
        return TitleAlign.entries[code - 1]
    }

    /** Story titles take room below the images only when shown there. */
    fun hasTitleBlock(): Boolean =
        (attributes?.storyTextIsVisible ?: configuration?.itemTitleShow ?: defaults.storyTextIsVisible) &&
            titleAlign() == TitleAlign.BELOW_IMAGE

    /** Height of an image with its title below it. */
    fun titleBlockHeight(): Int = imageHeight() + AttrUtils.dpToPx(errorTextSize().toInt())!!

    /** Height of a live story, whose border and label make it taller. */
    fun titleBoxHeight(): Int = imageHeight() + 2 * liveBorderWidth() + flaggedTitleHeight() / 2

    /** A label at the bottom of the images reaches half its height below them. */
    fun bottomOffset(): Int = if (labelPosition() == LabelPosition.BOTTOM) flaggedTitleHeight() / 2 else 0

    fun itemSpacing(): Int = px(attributes?.itemsGap, configuration?.itemsGap, defaults.itemsGap)

    fun bottomSpacing(): Int = itemSpacing()

    fun itemBorderPadding(): Float =
        px(attributes?.itemBorderPadding, configuration?.itemBorderPadding, defaults.itemBorderPadding).toFloat()

    fun defaultBorderWidth(): Int =
        px(attributes?.storyImageBorderSize, configuration?.itemBorderWidth, defaults.storyImageBorderSize)

    fun seenBorderWidth(): Int =
        px(attributes?.itemSeenBorderWidth, configuration?.itemSeenBorderWidth, defaults.itemSeenBorderWidth)

    fun liveBorderWidth(): Int =
        px(attributes?.itemLiveBorderWidth, configuration?.itemLiveBorderWidth, defaults.itemLiveBorderWidth)

    /** Half the height of a story bubble with its border, by story state. */
    fun itemSize(): Int = imageHeight() / 2 + defaultBorderWidth()

    fun seenItemSize(): Int = imageHeight() / 2 + seenBorderWidth()

    fun flaggedItemSize(): Int = imageHeight() / 2 + liveBorderWidth()

    fun isSeenOpacityEnabled(): Boolean = isItemMarkAsSeen

    fun isNewLabelEnabled(): Boolean = configuration?.itemNewLabelShow ?: defaults.itemNewLabelShow

    /** Position of the live label. */
    fun labelPosition(): LabelPosition =
        LabelPosition.entries[flaggedTitlePosition() - 1]

    fun flaggedTitlePosition(): Int =
        configuration?.itemLiveLabelPosition?.takeIf { it != 0 } ?: defaults.itemLiveLabelPosition

    fun liveLabelTextSize(): Float =
        (attributes?.itemLiveLabelSize ?: configuration?.itemLiveLabelSize?.takeIf { it != 0 } ?: defaults.itemLiveLabelSize).toFloat()

    fun newLabelTextSize(): Float =
        (attributes?.itemNewLabelSize ?: configuration?.itemNewLabelSize?.takeIf { it != 0 } ?: defaults.itemNewLabelSize).toFloat()

    /** Height of the live label: its text and 2 dp padding above and below. */
    fun flaggedTitleHeight(): Int = AttrUtils.dpToPx(liveLabelTextSize().toInt() + 4)!!

    /** Height of the new label. */
    fun titleHeight(): Int = AttrUtils.dpToPx(newLabelTextSize().toInt() + 4)!!

    /**
     * A label without a font of its own takes the font of the widget.
     */
    fun loadFontSettings() {
        val current = fonts ?: emptyList()
        val widgetId = widget?.id ?: 0L
        val fontFamily = widget?.fontFamily
        fonts = current.filter { it.value != null } +
            FONT_KEYS.filter { key -> current.none { it.key == key && it.value != null } }
                .map { FontSetting(widgetId, it, fontFamily) }
    }

    companion object {
        private val FONT_KEYS = listOf("title_font", "item_font_family", "item_live_label_font", "item_new_label_font")
    }
}
