/*
 * Holds one widget's display and behaviour settings as plain properties and gives it value
 * semantics by hand. equals compares every constructor property, hashCode folds the same
 * properties in the same order with multiplier 31, and toString prints them all. Because the three
 * are written out separately, a property added to the constructor has to be added to each of them.
 * Otherwise two widgets that differ only in that property would compare and hash as equal.
 */
package app.widget.entity

import java.util.Date

/**
 * It is not a data class, so there is no copy or componentN. Whether two instances are equal rests
 * only on the equals override below.
 */
class WidgetEntity(
    val id: Long,
    val accountId: String?,
    val arrowStyle: String?,
    val autoplay: Boolean,
    val autoplayDelay: Int,
    val backgroundColor: String?,
    val fontFamily: String?,
    val itemEffect: String?,
    val name: String,
    val openLinksInModal: Boolean,
    val openLinksInModalDesktop: Boolean,
    val planName: String?,
    val published: Boolean,
    val showTitle: Boolean,
    val skipBookend: Boolean,
    var tags: String,
    val defaultDirection: String?,
    val type: Int,
    val experienceType: Int,
    val widgetTitle: String?,
    val updatedAt: Date?,
    val additionalProps: String?,

    val gridColumnsCount: Int?
) {

    /**
     * Checks identity first as a shortcut, then compares fields one by one and returns false at
     * the first mismatch. == on nullable fields treats two nulls as equal and null versus non-null
     * as different. The class is final, so the is-check matches exactly this class.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WidgetEntity) return false
        if (id != other.id) return false
        if (accountId != other.accountId) return false
        if (arrowStyle != other.arrowStyle) return false
        if (autoplay != other.autoplay) return false
        if (autoplayDelay != other.autoplayDelay) return false
        if (backgroundColor != other.backgroundColor) return false
        if (fontFamily != other.fontFamily) return false
        if (itemEffect != other.itemEffect) return false
        if (name != other.name) return false
        if (openLinksInModal != other.openLinksInModal) return false
        if (openLinksInModalDesktop != other.openLinksInModalDesktop) return false
        if (planName != other.planName) return false
        if (published != other.published) return false
        if (showTitle != other.showTitle) return false
        if (skipBookend != other.skipBookend) return false
        if (tags != other.tags) return false
        if (defaultDirection != other.defaultDirection) return false
        if (type != other.type) return false
        if (experienceType != other.experienceType) return false
        if (widgetTitle != other.widgetTitle) return false
        // java.util.Date equality compares millisecond timestamps, so two distinct Date objects
        // for the same instant count as equal.
        if (updatedAt != other.updatedAt) return false
        if (additionalProps != other.additionalProps) return false
        // A boxed Int? is compared by value, not by reference, so two separately boxed 3s match.
        if (gridColumnsCount != other.gridColumnsCount) return false
        return true
    }

    // Booleans hash as 1/0, nullable fields as 0 when null
    override fun hashCode(): Int {
        // Worked start, for id 5 with null accountId and arrowStyle and autoplay true: the Long
        // hash of 5 is 5, then 31*5+0 = 155, 31*155+0 = 4805, and 31*4805+1 = 148956. Later steps
        // can exceed Int range and wrap silently without error.
        var result = id.hashCode()
        result = 31 * result + (accountId?.hashCode() ?: 0)
        result = 31 * result + (arrowStyle?.hashCode() ?: 0)
        result = 31 * result + (if (autoplay) 1 else 0)
        // An Int contributes its own value, which is the same as its hashCode; a delay of 300 adds
        // 300.
        result = 31 * result + autoplayDelay
        result = 31 * result + (backgroundColor?.hashCode() ?: 0)
        result = 31 * result + (fontFamily?.hashCode() ?: 0)
        result = 31 * result + (itemEffect?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + (if (openLinksInModal) 1 else 0)
        result = 31 * result + (if (openLinksInModalDesktop) 1 else 0)
        result = 31 * result + (planName?.hashCode() ?: 0)
        result = 31 * result + (if (published) 1 else 0)
        result = 31 * result + (if (showTitle) 1 else 0)
        result = 31 * result + (if (skipBookend) 1 else 0)
        // tags is the only var, so reassigning it on an instance changes this hash. A hash-based
        // set or map holding that instance then looks in the wrong bucket.
        result = 31 * result + tags.hashCode()
        result = 31 * result + (defaultDirection?.hashCode() ?: 0)
        // type and experienceType are non-null Ints, so the safe call always yields the number
        // itself and the 0 fallback is never used; type 2 adds 2.
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (experienceType?.hashCode() ?: 0)
        result = 31 * result + (widgetTitle?.hashCode() ?: 0)
        result = 31 * result + (updatedAt?.hashCode() ?: 0)
        result = 31 * result + (additionalProps?.hashCode() ?: 0)
        result = 31 * result + (gridColumnsCount?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists every property in constructor order, including the full tags and additionalProps
     * strings, so output length grows with those values.
     */
    override fun toString(): String {
        return "WidgetEntity(" +
            "id=$id, " +
            "accountId=$accountId, " +
            "arrowStyle=$arrowStyle, " +
            "autoplay=$autoplay, " +
            "autoplayDelay=$autoplayDelay, " +
            "backgroundColor=$backgroundColor, " +
            "fontFamily=$fontFamily, " +
            "itemEffect=$itemEffect, " +
            "name=$name, " +
            "openLinksInModal=$openLinksInModal, " +
            "openLinksInModalDesktop=$openLinksInModalDesktop, " +
            "planName=$planName, " +
            "published=$published, " +
            "showTitle=$showTitle, " +
            "skipBookend=$skipBookend, " +
            "tags=$tags, " +
            "defaultDirection=$defaultDirection, " +
            "type=$type, " +
            "experienceType=$experienceType, " +
            "widgetTitle=$widgetTitle, " +
            "updatedAt=$updatedAt, " +
            "additionalProps=$additionalProps, " +
            "gridColumnsCount=$gridColumnsCount" +
            ")"
    }
}
