/*
 * Reads a styled-attribute TypedArray for the story widget into one object of optional settings,
 * and all of this happens inside the constructor. Each nullable setting comes from a typed helper
 * (color, dimension, int, string or boolean) keyed by a SToryWidget styleable index. The two radii
 * use getFloat inside a try block instead. The display type is turned from a string into a number.
 * A few holders start null, 0 or empty, and init leaves them untouched.
 */
package calbedex.widget

import android.content.res.TypedArray
import android.view.View

import theme.omniful.hachiko.R
import com.calbedex.android_sdk.shared.CalbedexMeDynamicData

import app.image.getBooleanAttr
import app.image.getColorAttr
import app.image.getDimensionAttr
import app.image.getIntAttr
import app.image.getStringAttr

import display.BrowserMode
import display.LayoutEffect
import display.ResumeMode
import display.WidgetScrollNavigation

import ui.util.requireAttribute

/**
 * attributes is a plain constructor parameter, not a stored property, so it is read only while
 * init runs. The TypedArray must still be unrecycled at that moment, and nothing here keeps or
 * recycles it.
 */
class WidgetAttributes(attributes: TypedArray) {

    /**
     * These properties have no initializer, so Kotlin requires init to assign each one before
     * construction ends. Any new property of this kind needs either its own assignment in init or
     * an initializer.
     */
    var backgroundColor: Int?
    var borderWidth: Int?
    var borderColor: Int?
    var borderRadius: Float?
    var titleVisible: Boolean?
    var title: String?
    var titleFont: Int?
    var titleSize: Int?
    var titleColor: Int?
    var titleBorderWidth: Int?
    var titleBorderColor: Int?
    var horizontalSpacing: Int?
    var verticalSpacing: Int?
    var storyImageHeight: Int?
    var storyImageWidth: Int?
    var storyImageBorderRadius: Float?
    var storyImageBorderSize: Int?
    var storyImageBorderColor: Int?
    var itemBorderPadding: Int?
    var storyTextPosition: Int?
    var storyTextIsVisible: Boolean?
    var storyTextFont: String?
    var storyTextSize: Int?
    var storyTextColor: Int?
    var progressBarColor: Int?
    var itemsGap: Int?
    var itemSeenOpacity: Int?
    var itemSeenBorderColor: Int?
    var itemLiveLabel: String?
    var itemSeenBorderWidth: Int?
    var itemLiveBackground: Int?
    var itemLiveColor: Int?
    var itemLiveLabelSize: Int?
    var itemLiveBorderWidth: Int?
    var itemLiveBorderColor: Int?
    var itemNewLabel: String?
    var itemNewLabelSize: Int?
    var itemNewBackground: Int?
    var itemNewColor: Int?
    var gridColumnCount: Int?
    var itemNewLabelPosition: Int?
    var itemTextAlign: Int?
    var storyAutoplay: Boolean?
    var progressBarView: View? = null
    /**
     * init never assigns these or progressBarView. They start null and stay null unless something sets
     * them after construction.
     */
    var storyViewHolder: ResumeMode? = null
    var widgetScrollNavigation: WidgetScrollNavigation? = null
    var storyRenderer: BrowserMode? = null
    var layoutEffect: LayoutEffect? = null
    var maxStories: Int? = null
    /**
     * The list reference is fixed but its contents can change; it starts empty and init adds
     * nothing.
     */
    val dynamicData = ArrayList<CalbedexMeDynamicData>()

    /**
     * init never assigns titleAlign, so it stays 0 unless something sets it later.
     */
    var titleAlign: Int = 0

    /**
     * This initializer runs before the init block below, which always overwrites widgetType with
     * the display-type mapping. The 0 here is only the value seen before init runs.
     */
    var widgetType: Int = 0


    /**
     * Each assignment reads its own index independently, so reordering these reads does not change
     * any result.
     */
    init {

        // Color, dimension, int, string and boolean reads all go through the app.image helpers.
        // What each returns for an absent index is decided there, and the nullable property types
        // leave room for null.
        backgroundColor = attributes.getColorAttr(R.styleable.SToryWidget_storyifyme_widget_background_color)

        borderWidth = attributes.getDimensionAttr(R.styleable.SToryWidget_storyifyme_widget_border_width)

        borderColor = attributes.getColorAttr(R.styleable.SToryWidget_storyifyme_widget_border_color)

        // Unlike the helper-based reads, this wraps requireAttribute and getFloat in a try. Any
        // exception from either call leaves borderRadius null rather than failing the constructor.
        // Otherwise the field holds getFloat's result, with 0f as the fallback getFloat returns
        // when the index has no value.
        borderRadius =  try {
            attributes.requireAttribute(R.styleable.SToryWidget_storyifyme_widget_border_radius)
            attributes.getFloat(R.styleable.SToryWidget_storyifyme_widget_border_radius, 0f)
        }catch (e: Exception){
            null
        }

        titleVisible = attributes.getBooleanAttr(R.styleable.SToryWidget_storyifyme_widget_title_show)

        title = attributes.getStringAttr(R.styleable.SToryWidget_storyifyme_widget_title)

        titleFont = attributes.getDimensionAttr(R.styleable.SToryWidget_storyifyme_widget_title_font)

        titleSize = attributes.getDimensionAttr(R.styleable.SToryWidget_storyifyme_widget_title_size)

        titleBorderWidth = attributes.getDimensionAttr(R.styleable.SToryWidget_storyifyme_widget_title_border_width)

        titleColor = attributes.getColorAttr(R.styleable.SToryWidget_storyifyme_widget_title_color)

        titleBorderColor = attributes.getColorAttr(R.styleable.SToryWidget_storyifyme_widget_title_border_color)

        horizontalSpacing = attributes.getDimensionAttr(R.styleable.SToryWidget_storyifyme_widget_spacing_horizontal)

        verticalSpacing = attributes.getDimensionAttr(R.styleable.SToryWidget_storyifyme_widget_vertical_spacing)

        storyImageHeight = attributes.getDimensionAttr(R.styleable.SToryWidget_storyifyme_widget_image_height)

        storyImageWidth = attributes.getDimensionAttr(R.styleable.SToryWidget_storyifyme_widget_image_width)

        // Same pattern as borderRadius, applied to the image border radius index.
        storyImageBorderRadius =  try {
            attributes.requireAttribute(R.styleable.SToryWidget_storyifyme_widget_image_border_radius)
            attributes.getFloat(R.styleable.SToryWidget_storyifyme_widget_image_border_radius, 0f)
        }catch (e: Exception){
            null
        }

        storyImageBorderColor = attributes.getColorAttr(R.styleable.SToryWidget_storyifyme_widget_image_border_color)

        storyImageBorderSize = attributes.getDimensionAttr(R.styleable.SToryWidget_storyifyme_widget_image_border_size)

        itemBorderPadding = attributes.getDimensionAttr(R.styleable.SToryWidget_storyifyme_widget_item_padding)

        // Kept as the raw int code. Nothing here maps it to a name; DefaultConfiguration does that
        // for its own storyTextPosition, and only in toString.
        storyTextPosition = attributes.getIntAttr(R.styleable.SToryWidget_storyifyme_widget_story_text_position)

        storyTextIsVisible = attributes.getBooleanAttr(R.styleable.SToryWidget_storyifyme_widget_story_text_show)

        storyTextFont = attributes.getStringAttr(R.styleable.SToryWidget_storyifyme_widget_story_text_font)

        storyTextSize = attributes.getDimensionAttr(R.styleable.SToryWidget_storyifyme_widget_story_text_size)

        storyTextColor = attributes.getColorAttr(R.styleable.SToryWidget_storyifyme_widget_story_text_color)

        progressBarColor = attributes.getColorAttr(R.styleable.SToryWidget_storyifyme_widget_progressbar_color)

        itemsGap = attributes.getIntAttr(R.styleable.SToryWidget_storyifyme_widget_items_gap)

        itemSeenOpacity = attributes.getColorAttr(R.styleable.SToryWidget_storyifyme_widget_item_seen_opacity)

        itemSeenBorderColor = attributes.getColorAttr(R.styleable.SToryWidget_storyifyme_widget_item_seen_border_color)

        itemLiveLabel = attributes.getStringAttr(R.styleable.SToryWidget_storyifyme_widget_item_live_label)

        itemSeenBorderWidth = attributes.getDimensionAttr(R.styleable.SToryWidget_storyifyme_widget_item_seen_border_width)

        itemLiveBackground = attributes.getColorAttr(R.styleable.SToryWidget_storyifyme_widget_item_live_background_color)

        itemLiveColor = attributes.getColorAttr(R.styleable.SToryWidget_storyifyme_widget_item_live_color)

        itemLiveLabelSize = attributes.getDimensionAttr(R.styleable.SToryWidget_storyifyme_widget_item_live_size)

        itemLiveBorderWidth = attributes.getDimensionAttr(R.styleable.SToryWidget_storyifyme_widget_item_live_border_width)

        itemLiveBorderColor = attributes.getColorAttr(R.styleable.SToryWidget_storyifyme_widget_item_new_label_border_color)

        itemNewLabel = attributes.getStringAttr(R.styleable.SToryWidget_storyifyme_widget_item_new_label)

        itemNewLabelSize = attributes.getDimensionAttr(R.styleable.SToryWidget_storyifyme_widget_item_new_label_size)

        itemNewBackground = attributes.getColorAttr(R.styleable.SToryWidget_storyifyme_widget_item_new_background_color)

        itemNewColor = attributes.getColorAttr(R.styleable.SToryWidget_storyifyme_widget_item_new_label_color)

        gridColumnCount = attributes.getIntAttr(R.styleable.SToryWidget_storyifyme_widget_grid_column_count)


        // 0 when not set, 1 for "carousel", 2 for any other display
        val type = attributes.getStringAttr(R.styleable.SToryWidget_storyifyme_widget_items_display)
        // For example, "carousel" gives 1, while "Carousel" or "grid" gives 2, because == compares
        // the strings exactly. The default widgetType of 1 in DefaultConfiguration is the same
        // number this mapping uses for "carousel".
        widgetType = if (type == null) 0  else if (type == "carousel") 1 else 2

        itemNewLabelPosition = attributes.getIntAttr(R.styleable.SToryWidget_storyifyme_widget_item_new_label_position)

        storyAutoplay = attributes.getBooleanAttr(R.styleable.SToryWidget_storyifyme_widget_autoplay)

        itemTextAlign = attributes.getIntAttr(R.styleable.SToryWidget_storyifyme_widget_item_text_align)



    }
}
