/*
 * Carries a widget's display settings across Android process or component boundaries as a
 * Parcelable. writeToParcel puts every property into the Parcel as a fixed sequence of strings and
 * ints, and the parcel constructor, reached through CREATOR, pulls them back in that same
 * sequence, so the two lists form one format that must change together. Booleans travel as 1 or 0
 * ints, and each of the four fonts goes through writeFont and readFont, which wrap
 * ItemFontFamily's own parcel format in a presence flag.
 */
package com.calbedex.android_sdk.network.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Display settings of a widget as the server sends them under "configuration". Names follow the
 * JSON keys. Strings are nullable, numbers default to 0 and fonts are null when absent.
 */
data class RemoteConfiguration internal constructor(
    val background: String?,
    val item_img_height: Int,
    val item_img_width: Int,
    val item_radius: Int,
    val item_radius_unit: String?,
    internal val itemFontFamily: ItemFontFamily?,
    val item_font_size: Int,
    val item_color: String?,
    val item_text_align: String?,
    val item_title_show: Boolean,
    val item_border_width: Int,
    val item_border_color: String?,
    val item_border_padding: Int,
    val item_overlay_color: String?,
    val item_overlay_opacity: Int,
    val item_mark_as_seen: Boolean,
    val item_seen_opacity: Int,
    val item_seen_border_color: String?,
    val item_seen_border_width: Int,
    val item_live_label: String?,
    val item_live_background: String?,
    val item_live_color: String?,
    val item_live_label_size: Int,
    val item_live_border_width: Int,
    val item_live_border_color: String?,
    val item_live_label_position: String?,
    val item_new_label: String?,
    val item_new_background: String?,
    val item_new_color: String?,
    val item_new_label_size: Int,
    val border_radius: Int,
    val border_width: Int,
    val border_color: String?,
    val title_color: String?,
    val title_size: Int,
    internal val titleFontFamily: ItemFontFamily?,
    val vertical_spacing: Int,
    val horizontal_spacing: Int,
    val header_border_size: Int,
    val header_border_color: String?,
    val header_align: String?,
    val items_gap: Int,
    val modal_background: String?,
    val modal_btn_width: Int,
    val modal_btn_height: Int,
    val modal_btn_background: String?,
    val modal_btn_fill: String?,
    internal val item_live_label_font_family: ItemFontFamily?,
    internal val item_new_label_font_family: ItemFontFamily?,
    // not sent by the parser, so the new label stays hidden unless set here
    val item_new_label_show: Boolean = false,
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them. Each font is preceded by a 0/1
     * presence flag.
     */
    internal constructor(parcel: Parcel) : this(
        background = parcel.readString(),
        item_img_height = parcel.readInt(),
        item_img_width = parcel.readInt(),
        item_radius = parcel.readInt(),
        item_radius_unit = parcel.readString(),
        itemFontFamily = readFont(parcel),
        item_font_size = parcel.readInt(),
        item_color = parcel.readString(),
        item_text_align = parcel.readString(),
        item_title_show = parcel.readInt() != 0,
        item_border_width = parcel.readInt(),
        item_border_color = parcel.readString(),
        item_border_padding = parcel.readInt(),
        item_overlay_color = parcel.readString(),
        item_overlay_opacity = parcel.readInt(),
        item_mark_as_seen = parcel.readInt() != 0,
        item_seen_opacity = parcel.readInt(),
        item_seen_border_color = parcel.readString(),
        item_seen_border_width = parcel.readInt(),
        item_live_label = parcel.readString(),
        item_live_background = parcel.readString(),
        item_live_color = parcel.readString(),
        item_live_label_size = parcel.readInt(),
        item_live_border_width = parcel.readInt(),
        item_live_border_color = parcel.readString(),
        item_live_label_position = parcel.readString(),
        item_new_label = parcel.readString(),
        item_new_background = parcel.readString(),
        item_new_color = parcel.readString(),
        item_new_label_size = parcel.readInt(),
        border_radius = parcel.readInt(),
        border_width = parcel.readInt(),
        border_color = parcel.readString(),
        title_color = parcel.readString(),
        title_size = parcel.readInt(),
        titleFontFamily = readFont(parcel),
        vertical_spacing = parcel.readInt(),
        horizontal_spacing = parcel.readInt(),
        header_border_size = parcel.readInt(),
        header_border_color = parcel.readString(),
        header_align = parcel.readString(),
        items_gap = parcel.readInt(),
        modal_background = parcel.readString(),
        modal_btn_width = parcel.readInt(),
        modal_btn_height = parcel.readInt(),
        modal_btn_background = parcel.readString(),
        modal_btn_fill = parcel.readString(),
        item_live_label_font_family = readFont(parcel),
        item_new_label_font_family = readFont(parcel),
        item_new_label_show = parcel.readInt() != 0,
    )

    // Values are written by position with no keys or count. Moving, adding or dropping one write
    // without the matching read in the parcel constructor shifts every later value, so an extra
    // int before item_font_size would be read back as that size.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(background)
        parcel.writeInt(item_img_height)
        parcel.writeInt(item_img_width)
        parcel.writeInt(item_radius)
        parcel.writeString(item_radius_unit)
        // The font is nested mid-sequence, so its own fields sit between item_radius_unit and
        // item_font_size. ItemFontFamily's read must consume exactly what its write produced, or
        // item_font_size and everything after it are misread.
        writeFont(parcel, itemFontFamily, flags)
        parcel.writeInt(item_font_size)
        parcel.writeString(item_color)
        parcel.writeString(item_text_align)
        // Booleans are written as 1 or 0 and read back as readInt() != 0, so true goes out as 1
        // and returns as true, and false goes out as 0 and returns as false.
        parcel.writeInt(if (item_title_show) 1 else 0)
        parcel.writeInt(item_border_width)
        parcel.writeString(item_border_color)
        parcel.writeInt(item_border_padding)
        parcel.writeString(item_overlay_color)
        parcel.writeInt(item_overlay_opacity)
        parcel.writeInt(if (item_mark_as_seen) 1 else 0)
        parcel.writeInt(item_seen_opacity)
        parcel.writeString(item_seen_border_color)
        parcel.writeInt(item_seen_border_width)
        parcel.writeString(item_live_label)
        parcel.writeString(item_live_background)
        parcel.writeString(item_live_color)
        parcel.writeInt(item_live_label_size)
        parcel.writeInt(item_live_border_width)
        parcel.writeString(item_live_border_color)
        parcel.writeString(item_live_label_position)
        parcel.writeString(item_new_label)
        parcel.writeString(item_new_background)
        parcel.writeString(item_new_color)
        parcel.writeInt(item_new_label_size)
        parcel.writeInt(border_radius)
        parcel.writeInt(border_width)
        parcel.writeString(border_color)
        parcel.writeString(title_color)
        parcel.writeInt(title_size)
        writeFont(parcel, titleFontFamily, flags)
        parcel.writeInt(vertical_spacing)
        parcel.writeInt(horizontal_spacing)
        parcel.writeInt(header_border_size)
        parcel.writeString(header_border_color)
        parcel.writeString(header_align)
        parcel.writeInt(items_gap)
        parcel.writeString(modal_background)
        parcel.writeInt(modal_btn_width)
        parcel.writeInt(modal_btn_height)
        parcel.writeString(modal_btn_background)
        parcel.writeString(modal_btn_fill)
        writeFont(parcel, item_live_label_font_family, flags)
        writeFont(parcel, item_new_label_font_family, flags)
        // This is the last write and pairs with the final read in the parcel constructor. It is
        // written even when it holds its default of false, so every parcel carries this int.
        parcel.writeInt(if (item_new_label_show) 1 else 0)
    }

    // This returns the empty bitmask, flagging no special contents such as file descriptors for
    // this object.
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RemoteConfiguration> = object : Parcelable.Creator<RemoteConfiguration> {
            override fun createFromParcel(parcel: Parcel): RemoteConfiguration {
                // The parcel must be positioned at the first value writeToParcel wrote,
                // background, because the constructor reads strictly in sequence from there.
                return RemoteConfiguration(parcel)
            }

            override fun newArray(size: Int): Array<RemoteConfiguration?> {
                // This gives an array of the requested size with every slot null, which Parcel
                // fills when reading typed arrays. A size of 0 gives an empty array.
                return arrayOfNulls(size)
            }
        }

        /**
         * The presence int is read first. A 0 gives null and leaves the next value unread, while
         * any other value, not only 1, makes it read a whole ItemFontFamily through that class's
         * CREATOR.
         */
        private fun readFont(parcel: Parcel): ItemFontFamily? =
            if (parcel.readInt() == 0) null else ItemFontFamily.CREATOR.createFromParcel(parcel)

        /**
         * This is the counterpart of readFont. The flag is written even for null, so a null font
         * still takes up one int in the sequence.
         */
        private fun writeFont(parcel: Parcel, font: ItemFontFamily?, flags: Int) {
            if (font == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // The font writes its own fields right after the 1, where readFont expects them,
                // and flags passes through unchanged.
                font.writeToParcel(parcel, flags)
            }
        }
    }
}
