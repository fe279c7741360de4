/*
 * Runnable that styles a story item's title view: it sets the line limit from the layout and grid
 * columns and the text alignment from the story model's configuration. Visibility, colour and size
 * come from layered settings, and the story name becomes the text. Each of these settings tries
 * attributes first, then configuration, then defaults, and the first non-null value wins.
 */
package app.stories2

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import app.image.AttrUtils
import app.widgets.StoryWithSeen
import com.calbedex.android_sdk.ui.view.StoryItem
import display.TextAlignmentMap
import config.AppConfig
import calbedex.widget.LayoutConfig
import tasks.EnumHashUtils

internal class TitleTextUpdater(
        private val view: StoryItem,
        private val layout: LayoutMode,
        private val config: LayoutConfig,
        private val story: StoryWithSeen
) : Runnable {

    override fun run() {
        val tvName = view.tvName
        // Example: FIXED with 3 columns gives 1 line; FIXED with 2 columns, or any other layout,
        // gives 4.
        tvName.maxLines =
            if (layout == LayoutMode.FIXED && config.gridColumns() != 2) 1 else 4
        tvName.ellipsize = TextUtils.TruncateAt.END
        val storyWithSeen = view.storyModel
        var textAlignmentInt = View.TEXT_ALIGNMENT_CENTER
        if (storyWithSeen != null) {
            val configuration = storyWithSeen.configuration
            // An itemTextAlign of 0 means unset, so the story defaults are used. If that is
            // also 0, the text stays centered.
            val position = if ((configuration?.itemTextAlign ?: 0) == 0)
                storyWithSeen.defaults.itemTextAlign else configuration?.itemTextAlign ?: 0
            // A non-zero code goes through EnumHashUtils.ordinal and then TextAlignmentMap.a; 1
            // maps to start, 2 to end, and any other value keeps center.
            val textAlignment =
                position.takeIf { it != 0 }?.let { EnumHashUtils.ordinal(it) }
            if (textAlignment != null) {
                when (TextAlignmentMap.a[textAlignment]) {
                    1 -> View.TEXT_ALIGNMENT_TEXT_START
                    2 -> View.TEXT_ALIGNMENT_TEXT_END
                    else -> View.TEXT_ALIGNMENT_CENTER
                }.also { textAlignmentInt = it }
            }
        }
        tvName.textAlignment = textAlignmentInt
        tvName.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        val attributes = config.attributes

        // An explicit false in attributes hides the title even when the configuration's
        // itemTitleShow is true.
        val storyTextIsVisible = attributes?.storyTextIsVisible ?: config.configuration?.itemTitleShow ?: config.defaults.storyTextIsVisible

        tvName.visibility = if (storyTextIsVisible) View.VISIBLE else View.GONE
        tvName.setTextColor(config.textColor())


        // The setter takes the number as scaled pixels.
        tvName.textSize =
            (attributes?.storyTextSize ?: config.configuration?.itemFontSize ?: config.defaults.storyTextSize).toFloat()

        // The text comes from the constructor's story, while the alignment above is read from
        // view.storyModel.
        tvName.text = story.story.name
        val d = AttrUtils.dateFormat
        val context = tvName.context
        storyWithSeen?.loadFontSettings()

        AppConfig.instance
    }

}
