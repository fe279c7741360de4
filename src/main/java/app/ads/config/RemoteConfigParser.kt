/*
 * Builds a RemoteConfiguration for a widget from its style JSON, or returns null when that JSON is
 * null. The parser keeps the widget JSON it was constructed with. Before reading anything, it
 * copies widget_title and show_title from that widget JSON into the style object, so the passed
 * object is modified in place. Each style key is then read through DimensionUtils: strings use a
 * null default, numbers use 0, and flags use a per-key default. The four nested font objects go
 * through ItemFontFamily.Parser.fromJson, and every value is passed by name into the
 * RemoteConfiguration constructor.
 */
package app.ads.config

import com.calbedex.android_sdk.network.model.ItemFontFamily
import com.calbedex.android_sdk.network.model.RemoteConfiguration
import org.json.JSONObject
import utils.DimensionUtils

/**
 * The constructor json is the widget JSON. Inside invoke, the parameter of the same name shadows
 * it, so only this.json reaches the widget data.
 */
class RemoteConfigParser(private val json: JSONObject) : (JSONObject?) -> RemoteConfiguration? {

    override fun invoke(json: JSONObject?): RemoteConfiguration? {
        json ?: return null

        // the title settings come from the widget JSON this parser was created with
        json.put("widget_title", this.json.getString("widget_title"))
        // getString and getBoolean throw JSONException when the widget JSON lacks the key or holds
        // another type, so a widget without both fields fails the whole parse rather than
        // returning null.
        json.put("show_title", this.json.getBoolean("show_title"))

        // The nested font objects are fetched first with a null default and converted further down
        // by ItemFontFamily.Parser.fromJson, which therefore receives null when a font object is
        // absent.
        val item_font_family = DimensionUtils.optJsonObject(json, "item_font_family", null)
        val title_font = DimensionUtils.optJsonObject(json, "title_font", null)
        val item_live_label_font = DimensionUtils.optJsonObject(json, "item_live_label_font", null)
        val item_new_label_font = DimensionUtils.optJsonObject(json, "item_new_label_font", null)
        val background = DimensionUtils.optString("background", null, json)
        // Numeric fields pass 0 as the optInt default, and the value goes unchanged into the
        // configuration, since nothing here clamps it or converts units.
        val item_img_height = DimensionUtils.optInt(json, "item_img_height", 0)
        val item_img_width = DimensionUtils.optInt(json, "item_img_width", 0)
        val item_radius = DimensionUtils.optInt(json, "item_radius", 0)
        val item_radius_unit = DimensionUtils.optString("item_radius_unit", null, json)
        val itemFontFamily = ItemFontFamily.Parser.fromJson(item_font_family)
        val item_font_size = DimensionUtils.optInt(json, "item_font_size", 0)
        val item_color = DimensionUtils.optString("item_color", null, json)
        val item_text_align = DimensionUtils.optString("item_text_align", null, json)
        // item_title_show is the only flag read with a true default, while item_mark_as_seen and
        // the new-label flag default to false.
        val item_title_show = DimensionUtils.optBoolean("item_title_show", json, true)
        val item_border_width = DimensionUtils.optInt(json, "item_border_width", 0)
        val item_border_color = DimensionUtils.optString("item_border_color", null, json)
        val item_border_padding = DimensionUtils.optInt(json, "item_border_padding", 0)
        val item_overlay_color = DimensionUtils.optString("item_overlay_color", null, json)
        val item_overlay_opacity = DimensionUtils.optInt(json, "item_overlay_opacity", 0)
        val item_mark_as_seen = DimensionUtils.optBoolean("item_mark_as_seen", json, false)
        // The seen opacity, border colour and border width are read whatever item_mark_as_seen
        // holds; nothing here ties them to that flag.
        val item_seen_opacity = DimensionUtils.optInt(json, "item_seen_opacity", 0)
        val item_seen_border_color = DimensionUtils.optString("item_seen_border_color", null, json)
        val item_seen_border_width = DimensionUtils.optInt(json, "item_seen_border_width", 0)
        // The live-label group takes its text, colours, size, border and position from flat keys,
        // while its font comes from the separate item_live_label_font object read above.
        val item_live_label_position = DimensionUtils.optString("item_live_label_position", null, json)
        val item_live_label = DimensionUtils.optString("item_live_label", null, json)
        val item_live_background = DimensionUtils.optString("item_live_background", null, json)
        val item_live_color = DimensionUtils.optString("item_live_color", null, json)
        val item_live_label_size = DimensionUtils.optInt(json, "item_live_label_size", 0)
        val item_live_border_width = DimensionUtils.optInt(json, "item_live_border_width", 0)
        val item_live_border_color = DimensionUtils.optString("item_live_border_color", null, json)

        // read, but the configuration keeps its own default for this value
        val item_new_label_show = DimensionUtils.optBoolean("item_new_label_show", json, false)
        val item_new_label = DimensionUtils.optString("item_new_label", null, json)
        val item_new_background = DimensionUtils.optString("item_new_background", null, json)
        val item_new_color = DimensionUtils.optString("item_new_color", null, json)
        val item_new_label_size = DimensionUtils.optInt(json, "item_new_label_size", 0)

        // Container border, title colour and size, header alignment and border, and spacing
        // follow. title_font becomes titleFontFamily, converted here rather than with the two
        // label fonts below.
        val border_radius = DimensionUtils.optInt(json, "border_radius", 0)
        val border_width = DimensionUtils.optInt(json, "border_width", 0)
        val border_color = DimensionUtils.optString("border_color", null, json)
        val title_color = DimensionUtils.optString("title_color", null, json)
        val titleFontFamily = ItemFontFamily.Parser.fromJson(title_font)
        val title_size = DimensionUtils.optInt(json, "title_size", 0)
        val header_align = DimensionUtils.optString("header_align", null, json)
        val header_border_size = DimensionUtils.optInt(json, "header_border_size", 0)
        val header_border_color = DimensionUtils.optString("header_border_color", null, json)
        val items_gap = DimensionUtils.optInt(json, "items_gap", 0)
        val vertical_spacing = DimensionUtils.optInt(json, "vertical_spacing", 0)
        val horizontal_spacing = DimensionUtils.optInt(json, "horizontal_spacing", 0)

        // Modal background, button size and button colours are plain strings and integers passed
        // through as read.
        val modal_background = DimensionUtils.optString("modal_background", null, json)
        val modal_btn_width = DimensionUtils.optInt(json, "modal_btn_width", 0)
        val modal_btn_height = DimensionUtils.optInt(json, "modal_btn_height", 0)
        val modal_btn_background = DimensionUtils.optString("modal_btn_background", null, json)
        val modal_btn_fill = DimensionUtils.optString("modal_btn_fill", null, json)

        // The live and new label fonts are converted last, from the objects fetched at the top, so
        // reordering these reads changes nothing as long as those objects are fetched first.
        val item_live_label_font_family = ItemFontFamily.Parser.fromJson(item_live_label_font)
        val item_new_label_font_family = ItemFontFamily.Parser.fromJson(item_new_label_font)

        // Arguments are named, so their order here need not match the constructor's parameter
        // order.
        return RemoteConfiguration(
            background = background,
            item_img_height = item_img_height,
            item_img_width = item_img_width,
            item_radius = item_radius,
            item_radius_unit = item_radius_unit,
            itemFontFamily = itemFontFamily,
            item_font_size = item_font_size,
            item_color = item_color,
            item_text_align = item_text_align,
            item_title_show = item_title_show,
            item_border_width = item_border_width,
            item_border_color = item_border_color,
            item_border_padding = item_border_padding,
            item_overlay_color = item_overlay_color,
            item_overlay_opacity = item_overlay_opacity,
            item_mark_as_seen = item_mark_as_seen,
            item_seen_opacity = item_seen_opacity,
            item_seen_border_color = item_seen_border_color,
            item_seen_border_width = item_seen_border_width,
            item_live_label = item_live_label,
            item_live_background = item_live_background,
            item_live_color = item_live_color,
            item_live_label_size = item_live_label_size,
            item_live_border_width = item_live_border_width,
            item_live_border_color = item_live_border_color,
            item_live_label_position = item_live_label_position,
            item_new_label = item_new_label,
            item_new_background = item_new_background,
            item_new_color = item_new_color,
            item_new_label_size = item_new_label_size,
            border_radius = border_radius,
            border_width = border_width,
            border_color = border_color,
            title_color = title_color,
            title_size = title_size,
            titleFontFamily = titleFontFamily,
            vertical_spacing = vertical_spacing,
            horizontal_spacing = horizontal_spacing,
            header_border_size = header_border_size,
            header_border_color = header_border_color,
            header_align = header_align,
            items_gap = items_gap,
            modal_background = modal_background,
            modal_btn_width = modal_btn_width,
            modal_btn_height = modal_btn_height,
            modal_btn_background = modal_btn_background,
            modal_btn_fill = modal_btn_fill,
            item_live_label_font_family = item_live_label_font_family,
            item_new_label_font_family = item_new_label_font_family,
        )
    }
}
