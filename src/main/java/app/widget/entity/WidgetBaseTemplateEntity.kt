/*
 * Holds the mode, the base widget script URL and the last known hash of the base template. It
 * compares, hashes and prints these by hand over the same fields plus a fixed id.
 */
package app.widget.entity

class WidgetBaseTemplateEntity(
    @JvmField val mode: String,
    @JvmField val baseWidgetJsUrl: String,
    @JvmField val baseTemplateLastHash: String
) {

    /**
     * This is not a constructor parameter, so every instance has id 1. It therefore never tells
     * two instances apart in equals or hashCode; only the three strings do.
     */
    @JvmField val id: Long = 1

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WidgetBaseTemplateEntity) return false
        if (id != other.id) return false
        if (mode != other.mode) return false
        if (baseWidgetJsUrl != other.baseWidgetJsUrl) return false
        if (baseTemplateLastHash != other.baseTemplateLastHash) return false
        return true
    }

    /**
     * Folds exactly the four fields that equals compares, in the same order, so equal instances
     * always hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + mode.hashCode()
        result = 31 * result + baseWidgetJsUrl.hashCode()
        result = 31 * result + baseTemplateLastHash.hashCode()
        return result
    }

    override fun toString(): String {
        return "WidgetBaseTemplateEntity(" +
            "id=$id, " +
            "mode=$mode, " +
            "baseWidgetJsUrl=$baseWidgetJsUrl, " +
            "baseTemplateLastHash=$baseTemplateLastHash)"
    }
}
