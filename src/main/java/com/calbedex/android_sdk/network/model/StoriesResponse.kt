/*
 * Turns a JSON payload into a widget description, its list of stories and an optional base
 * template, and lets the result travel in a Parcel. fromJson parses the "widget" object, including
 * its remote and ads configuration, the "stories" array through Story.Parser, and the optional
 * "config" object. writeToParcel and the Parcel constructor mirror each other, with a presence
 * flag before each of the three parts.
 */
package com.calbedex.android_sdk.network.model

import android.os.Parcel
import android.os.Parcelable
import app.account.WidgetType
import utils.DimensionUtils
import app.ads.config.AdsConfigParser
import app.ads.config.RemoteConfigParser
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.Date

internal data class StoriesResponse(
    val widget: Widget?,
    val stories: List<Story>?,
    val widgetBaseTemplate: WidgetBaseTemplate?
) : Parcelable {

    /**
     * Each part is preceded by a flag, where 0 means null; for the list, a size follows the flag
     * and then that many stories, e.g. flag 1, size 2, story, story.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else Widget.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
            ArrayList<Story>(size).apply {
                repeat(size) {
                    add(Story.CREATOR.createFromParcel(parcel))
                }
            }
        },
        if (parcel.readInt() == 0) null else WidgetBaseTemplate.CREATOR.createFromParcel(parcel),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (widget != null) {
            parcel.writeInt(1)
            widget.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }

        if (stories != null) {
            parcel.writeInt(1)
            // The size comes before the items so the reader knows how many Story entries to read;
            // an empty list writes flag 1 and size 0 and reads back as an empty list, not null.
            parcel.writeInt(stories.size)
            stories.forEach { story ->
                story.writeToParcel(parcel, flags)
            }
        } else {
            parcel.writeInt(0)
        }

        if (widgetBaseTemplate != null) {
            parcel.writeInt(1)
            widgetBaseTemplate.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    internal class ParcelCreator : Parcelable.Creator<StoriesResponse> {
        override fun createFromParcel(parcel: Parcel): StoriesResponse {
            return StoriesResponse(parcel)
        }

        override fun newArray(size: Int): Array<StoriesResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoriesResponse> = ParcelCreator()

        /**
         * Throws JSONException when "stories", or "additional_props" inside a present widget, is
         * missing or not an array, because getJSONArray has no fallback.
         */
        @Throws(JSONException::class)
        fun fromJson(json: JSONObject): StoriesResponse {
            val widgetInfo = DimensionUtils.jsonObjectOrDefault(json, "widget", null)
            val widget = widgetInfo?.let {
                val remoteConfig = RemoteConfigParser(it)
                    .invoke(DimensionUtils.jsonObjectOrDefault(it, "configuration", null)) as RemoteConfiguration?
                val adsConfig =
                    AdsConfigParser.invoke(DimensionUtils.jsonObjectOrDefault(it, "adsConfig", null)) as AdsConfig?
                // 0 stands for a missing type
                val widgetType = when (DimensionUtils.stringOrDefault("type", "", it)) {
                    // Any present value other than "carousel" maps to 2, so "grid" and an unknown
                    // value are treated the same here.
                    null -> 0
                    "carousel" -> 1
                    else -> 2
                }
                // Only the exact uppercase "SHORTS" gives 2; a missing, differently cased or other
                // value gives 1.
                val widgetExperienceType = when (DimensionUtils.stringOrDefault("experience_type", "", it)) {
                    "SHORTS" -> 2
                    else -> 1
                }
                // Columns default to 1 and are read only when the key exists, the type is non-zero
                // and WidgetType names that type "grid"; e.g. a carousel with grid_columns_count 3
                // still gets 1 unless serializedName(1) is "grid".
                val gridColumnsCount = if (it.has("grid_columns_count")) {
                    if (widgetType != 0 && WidgetType.serializedName(widgetType) == "grid") {
                        DimensionUtils.intOrDefault(it, "grid_columns_count", 1)
                    } else 1
                } else 1

                // Arguments are positional, so their order must follow Widget's constructor;
                // updated_at is taken as milliseconds since the epoch, so a missing value gives a
                // Date at the epoch.
                Widget(
                    DimensionUtils.longOrDefault(it, "id", 0L),
                    DimensionUtils.stringOrDefault("name", "", it)!!,
                    DimensionUtils.stringOrDefault("account_id", "", it)!!,
                    DimensionUtils.booleanOrDefault("published", it, false),
                    widgetType,
                    widgetExperienceType,
                    DimensionUtils.booleanOrDefault("autoplay", it, false),
                    DimensionUtils.intOrDefault(it, "autoplay_delay", 0),
                    DimensionUtils.stringOrDefault("arrow_style", "", it),
                    remoteConfig,
                    DimensionUtils.booleanOrDefault("show_title", it, false),
                    DimensionUtils.stringOrDefault("widget_title", "", it),
                    DimensionUtils.stringOrDefault("plan_name", "", it),
                    DimensionUtils.booleanOrDefault("open_links_in_modal", it, false),
                    DimensionUtils.booleanOrDefault("open_links_in_modal_desktop", it, false),
                    DimensionUtils.stringOrDefault("background_color", "", it),
                    DimensionUtils.stringOrDefault("default_direction", "", it),
                    DimensionUtils.booleanOrDefault("skip_bookend", it, false),
                    Date(DimensionUtils.longOrDefault(it, "updated_at", 0L)),
                    DimensionUtils.stringOrDefault("font_family", "", it),
                    DimensionUtils.stringOrDefault("item_effect", "", it),
                    DimensionUtils.stringOrDefault("text_position", "", it),
                    getAllProps(fontFamilies = it.getJSONArray("additional_props")),
                    gridColumnsCount,
                    adsConfig
                )
            }

            val configInfo = DimensionUtils.jsonObjectOrDefault(json, "config", null)
            // Every template field falls back to an empty string, so a present config never yields
            // null fields, while an absent config leaves the template null.
            val widgetBaseTemplate = configInfo?.let {
                WidgetBaseTemplate(
                    DimensionUtils.stringOrDefault("mode", "", it) ?: "",
                    DimensionUtils.stringOrDefault("baseWidgetJsUrl", "", it) ?: "",
                    DimensionUtils.stringOrDefault("baseTemplateLastHash", "", it) ?: ""
                )
            }

            // Stories keep the array's order; an element that is not a JSON object makes
            // getJSONObject throw.
            return StoriesResponse(
                widget,
                json.getJSONArray("stories").let { story ->
                    val storiesList = arrayListOf<Story>()
                    story?.let {
                        for (index in 0 until it.length()) {
                            val currentProperty = it.getJSONObject(index)
                            storiesList.add(Story.Parser.fromJson(currentProperty))
                        }
                    }
                    storiesList
                },
                widgetBaseTemplate
            )
        }

        /**
         * Serializes each element back to JSON text, giving one string per object, e.g. [{"k":1}]
         * becomes the single string {"k":1}; a non-object element throws JSONException.
         */
        private fun getAllProps(fontFamilies: JSONArray): ArrayList<String> {
            val items = arrayListOf<String>()
            fontFamilies.let { props ->
                for (index in 0 until props.length()) {
                    val currentProperty = props.getJSONObject(index)
                    items.add(currentProperty.toString())
                }
            }

            return items
        }
    }
}
