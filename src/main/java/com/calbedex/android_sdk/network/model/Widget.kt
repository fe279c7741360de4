/*
 * Holds one widget's settings as a Parcelable value, with field-by-field equality, hashing and a
 * readable dump. writeToParcel and WidgetCreator.createFromParcel share one fixed field order, so
 * adding, removing or moving a field means changing both together. Nullable objects and the two
 * int type codes are framed by an int flag: 0 for absent, and 1 followed by the payload for
 * present. Nullable strings go straight through writeString, which records null itself. The type
 * codes travel as names, not raw ints, and valueOf turns them back on the reading side.
 */
package com.calbedex.android_sdk.network.model

import android.os.Parcel
import android.os.Parcelable
import app.account.WidgetType
import experience.ExperienceType
import tasks.EnumHashUtils
import java.util.Date

/**
 * additionalProps is a mutable ArrayList stored by reference, so changing its contents changes
 * what equals and hashCode report for this widget.
 */
class Widget(
    val widgetId: Long,
    val name: String,
    val accountId: String,
    val published: Boolean,
    // 0 stands for no type
    val widgetType: Int,
    // 0 stands for no experience type
    val experienceType: Int,
    val autoplay: Boolean,
    val autoplayDelay: Int,
    val arrowStyle: String?,
    val configuration: RemoteConfiguration?,
    val showTitle: Boolean,
    val widgetTitle: String?,
    val planName: String?,
    val openLinksInModal: Boolean,
    val openLinksInModalDesktop: Boolean,
    val backgroundColor: String?,
    val defaultDirection: String?,
    val skipBookend: Boolean,
    val updatedAt: Date?,
    val fontFamily: String?,
    val itemEffect: String?,
    val textPosition: String?,
    val additionalProps: ArrayList<String>,
    val gridColumnsCount: Int?,
    val adsConfig: AdsConfig?,

    ) : Parcelable {

    /**
     * Reports no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares all 25 constructor fields by value. The type codes are compared as raw ints, and
     * additionalProps by list contents, so element order matters.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Widget) return false

        if (widgetId != other.widgetId) return false
        if (name != other.name) return false
        if (accountId != other.accountId) return false
        if (published != other.published) return false
        if (widgetType != other.widgetType) return false
        if (experienceType != other.experienceType) return false
        if (autoplay != other.autoplay) return false
        if (autoplayDelay != other.autoplayDelay) return false
        if (arrowStyle != other.arrowStyle) return false
        if (configuration != other.configuration) return false
        if (showTitle != other.showTitle) return false
        if (widgetTitle != other.widgetTitle) return false
        if (planName != other.planName) return false
        if (openLinksInModal != other.openLinksInModal) return false
        if (openLinksInModalDesktop != other.openLinksInModalDesktop) return false
        if (backgroundColor != other.backgroundColor) return false
        if (defaultDirection != other.defaultDirection) return false
        if (skipBookend != other.skipBookend) return false
        if (updatedAt != other.updatedAt) return false
        if (fontFamily != other.fontFamily) return false
        if (itemEffect != other.itemEffect) return false
        if (textPosition != other.textPosition) return false
        if (additionalProps != other.additionalProps) return false
        if (gridColumnsCount != other.gridColumnsCount) return false
        if (adsConfig != other.adsConfig) return false
        return true
    }

    override fun hashCode(): Int {
        // Folds the same fields equals checks, in the same order, with the usual multiplier of 31,
        // and Int overflow simply wraps. Booleans contribute 1 or 0 and null fields contribute 0.
        var result = widgetId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + accountId.hashCode()
        result = 31 * result + (if (published) 1 else 0)
        // A code of 0 contributes 0 without calling EnumHashUtils. Because equals compares the raw
        // ints, this stays consistent only if hashOf gives the same result for the same code.
        result = 31 * result + (if (widgetType == 0) 0 else EnumHashUtils.hashOf(widgetType))
        result = 31 * result + (if (experienceType == 0) 0 else EnumHashUtils.hashOf(experienceType))
        result = 31 * result + (if (autoplay) 1 else 0)
        result = 31 * result + autoplayDelay
        result = 31 * result + (arrowStyle?.hashCode() ?: 0)
        result = 31 * result + (configuration?.hashCode() ?: 0)
        result = 31 * result + (if (showTitle) 1 else 0)
        result = 31 * result + (widgetTitle?.hashCode() ?: 0)
        result = 31 * result + (planName?.hashCode() ?: 0)
        result = 31 * result + (if (openLinksInModal) 1 else 0)
        result = 31 * result + (if (openLinksInModalDesktop) 1 else 0)
        result = 31 * result + (backgroundColor?.hashCode() ?: 0)
        result = 31 * result + (defaultDirection?.hashCode() ?: 0)
        result = 31 * result + (if (skipBookend) 1 else 0)
        result = 31 * result + (updatedAt?.hashCode() ?: 0)
        result = 31 * result + (fontFamily?.hashCode() ?: 0)
        result = 31 * result + (itemEffect?.hashCode() ?: 0)
        result = 31 * result + (textPosition?.hashCode() ?: 0)
        result = 31 * result + additionalProps.hashCode()
        result = 31 * result + (gridColumnsCount?.hashCode() ?: 0)
        result = 31 * result + (adsConfig?.hashCode() ?: 0)
        return result
    }

    /**
     * Type codes are shown through describe rather than as bare numbers. Other fields print with
     * their own toString, and null prints as null.
     */
    override fun toString(): String {
        return "Widget(id=$widgetId, name=$name, accountId=$accountId, " +
                "published=$published, " +
                "type=${WidgetType.describe(widgetType)}, " +
                "experienceType=${ExperienceType.describe(experienceType)}, autoplay=$autoplay" +
                ", autoplayDelay=$autoplayDelay, arrowStyle=$arrowStyle" +
                ", configuration=$configuration" +
                ", showTitle=${showTitle}, widgetTitle=${widgetTitle}, planName=$planName, " +
                "openLinksInModal=$openLinksInModal, openLinksInModalDesktop=$openLinksInModalDesktop, " +
                "backgroundColor=$backgroundColor, defaultDirection=$defaultDirection, skipBookend=$skipBookend, " +
                "updatedAt=$updatedAt, fontFamily=$fontFamily, itemEffect=$itemEffect, textPosition=$textPosition, additionalProps=$additionalProps, " +
                "gridColumnsCount=$gridColumnsCount, adsConfig=$adsConfig)"
    }

    /**
     * The order here is the wire format: every write below must be matched by a read at the same
     * position in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(widgetId)
        out.writeString(name)
        out.writeString(accountId)
        out.writeInt(if (published) 1 else 0)
        // Flag then name: a code of 0 writes just 0, and any other code writes 1 followed by its
        // name from WidgetType.
        if (widgetType == 0) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(WidgetType.name(widgetType))
        }
        if (experienceType == 0) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(ExperienceType.name(experienceType))
        }
        out.writeInt(if (autoplay) 1 else 0)
        out.writeInt(autoplayDelay)
        out.writeString(arrowStyle)
        // The nested object writes its own fields right after the flag, so its reader must consume
        // exactly what it wrote before the next field of this widget is read.
        if (configuration == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            configuration.writeToParcel(out, flags)
        }
        out.writeInt(if (showTitle) 1 else 0)
        out.writeString(widgetTitle)
        out.writeString(planName)
        out.writeInt(if (openLinksInModal) 1 else 0)
        out.writeInt(if (openLinksInModalDesktop) 1 else 0)
        out.writeString(backgroundColor)
        out.writeString(defaultDirection)
        out.writeInt(if (skipBookend) 1 else 0)
        // Date is Serializable, so it goes through Java serialization, and a null updatedAt is
        // accepted as well.
        out.writeSerializable(updatedAt)
        out.writeString(fontFamily)
        out.writeString(itemEffect)
        out.writeString(textPosition)
        out.writeStringList(additionalProps)
        // Example: gridColumnsCount 3 writes 1 then 3, while null writes only 0. This is why the
        // reader pulls a second int only after seeing a nonzero flag.
        if (gridColumnsCount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(gridColumnsCount)
        }
        if (adsConfig == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            adsConfig.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Widget> = WidgetCreator()
    }

    class WidgetCreator : Parcelable.Creator<Widget> {
        public override fun createFromParcel(parcel: Parcel): Widget {
            val widgetId = parcel.readLong()
            // name and accountId were written from non-null strings, so the !! fails only on a
            // parcel not produced by writeToParcel.
            val name = parcel.readString()!!
            val accountId = parcel.readString()!!
            val published = parcel.readInt() != 0
            // The string is read only when the flag is nonzero, mirroring writeToParcel. Getting
            // the original int back depends on valueOf inverting name for both types.
            val type = if (parcel.readInt() == 0) 0 else WidgetType.valueOf(parcel.readString())
            val expType =
                if (parcel.readInt() == 0) 0 else ExperienceType.valueOf(parcel.readString())
            val autoPlay = parcel.readInt() != 0
            val autoplayDelay = parcel.readInt()
            val arrowStyle = parcel.readString()
            // A nonzero flag means the nested RemoteConfiguration follows, and its own CREATOR
            // reads it.
            val configuration =
                if (parcel.readInt() == 0) {
                    null
                } else {
                    RemoteConfiguration.CREATOR.createFromParcel(parcel)
                }
            // Kotlin evaluates named arguments in the order they appear at the call site, so the
            // parcel reads inside this call run top to bottom in the written order. Reordering
            // these arguments would shift every later read. createStringArrayList yields null only
            // when a null list was written, and additionalProps is non-null when written.
            return Widget(
                widgetId = widgetId,
                name = name,
                accountId = accountId,
                published = published,
                widgetType = type,
                experienceType = expType,
                autoplay = autoPlay,
                autoplayDelay = autoplayDelay,
                arrowStyle = arrowStyle,
                configuration = configuration,
                showTitle = parcel.readInt() != 0,
                widgetTitle = parcel.readString(),
                planName = parcel.readString(),
                openLinksInModal = parcel.readInt() != 0,
                openLinksInModalDesktop = parcel.readInt() != 0,
                backgroundColor = parcel.readString(),
                defaultDirection = parcel.readString(),
                skipBookend = parcel.readInt() != 0,
                updatedAt = parcel.readSerializable() as Date?,
                fontFamily = parcel.readString(),
                itemEffect = parcel.readString(),
                textPosition = parcel.readString(),
                additionalProps = parcel.createStringArrayList()!!,
                gridColumnsCount = if (parcel.readInt() == 0) null else parcel.readInt(),
                adsConfig = if (parcel.readInt() != 0) {
                    // adsConfig is read last, matching the final write. This flag is tested with
                    // != 0 where the others use == 0, but both treat 0 as absent.
                    AdsConfig.CREATOR.createFromParcel(parcel)
                } else {
                    null
                },
            )
        }

        /**
         * Lets the framework allocate a typed array when unparceling several widgets; its entries
         * start out null.
         */
        public override fun newArray(size: Int): Array<Widget?> {
            return arrayOfNulls(size)
        }
    }
}
