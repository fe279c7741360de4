/*
 * Holds a widget base template's mode, script URL and hash as a Parcelable value that compares
 * equal when all three strings match. Its parcel form is the three strings in constructor order.
 */
package com.calbedex.android_sdk.network.model

import android.os.Parcel
import android.os.Parcelable

class WidgetBaseTemplate(
    val mode: String,
    val baseWidgetJsUrl: String,
    val baseTemplateLastHash: String,
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WidgetBaseTemplate) return false

        if (mode != other.mode) return false
        if (baseWidgetJsUrl != other.baseWidgetJsUrl) return false
        if (baseTemplateLastHash != other.baseTemplateLastHash) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mode.hashCode()
        result = 31 * result + baseWidgetJsUrl.hashCode()
        result = 31 * result + baseTemplateLastHash.hashCode()
        return result
    }

    override fun toString(): String {
        return "WidgetBaseTemplate(mode=$mode, baseWidgetJsUrl=$baseWidgetJsUrl," +
                " baseTemplateLastHash=$baseTemplateLastHash)"
    }

    override fun describeContents(): Int = 0

    /**
     * This write order must match the read order in WidgetBaseTemplateCreator.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(mode)
        out.writeString(baseWidgetJsUrl)
        out.writeString(baseTemplateLastHash)
    }

    class WidgetBaseTemplateCreator : Parcelable.Creator<WidgetBaseTemplate> {
        /**
         * Every field is read with !!, so a parcel holding a null string in any of the three slots
         * throws instead of building a template. writeToParcel never writes null here because the
         * properties are non-null.
         */
        override fun createFromParcel(parcel: Parcel): WidgetBaseTemplate {
            return WidgetBaseTemplate(
                mode = parcel.readString()!!,
                baseWidgetJsUrl = parcel.readString()!!,
                baseTemplateLastHash = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<WidgetBaseTemplate?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WidgetBaseTemplate> = WidgetBaseTemplateCreator()
    }
}
