/*
 * Extends FilterValue with a selected price window and the range it started from. selected is
 * derived rather than stored: it is true only when both selected bounds are set and they are not
 * equal to the initial bounds, and any assignment to it is ignored. All four bounds start as null,
 * and nothing in this class fills them from the input. The min and max in the input JSON are
 * parsed again on each call.
 */
package app.filter

import com.shopify.buy3.Storefront
import org.json.JSONObject
import java.nio.charset.Charset

class PriceFilterValue(filterValue: Storefront.FilterValue): FilterValue(filterValue) {
    override var selected: Boolean
        get() {
            if (selectedMax != null && selectedMin != null) {
                // For example, with initial bounds 0 and 100, a selection of 0 to 100 gives false
                // and 10 to 100 gives true; if initialMax is null, any pair of selected bounds
                // counts as selected.
                if (initialMax != null && selectedMax == initialMax && selectedMin == initialMin) {
                    return false
                }
                return true
            }
            return false
        }
        set(value) {}

    var selectedMin: Double? = null
    var selectedMax: Double? = null
    var initialMin: Double? = null
    var initialMax: Double? = null

    /**
     * The full range the slider spans: the bounds the filter first arrived with.
     */
    val rangeMin: Double? get() = initialMin
    val rangeMax: Double? get() = initialMax

    /** The lowest price this value's input carries. */
    fun minValue(): Double? = parseMinPrice()

    /** The highest price this value's input carries. */
    fun maxValue(): Double? = parseMaxPrice()

    /**
     * All four bounds are copied first, so the copy's derived selected matches this one's; the
     * assignment to selected does nothing.
     */
    override fun copy(): FilterValue {
        return PriceFilterValue(filterValue).also {
            it.selectedMin = selectedMin
            it.selectedMax = selectedMax
            it.initialMin = initialMin
            it.initialMax = initialMax
            it.selected = selected
            parseMaxPrice()
            parseMinPrice()
        }
    }

    fun parseMaxPrice(): Double? {
        try {
            val data = JSONObject(String(input.toByteArray(), Charset.forName("UTF-8")))
            val price = data.optJSONObject("price")
            val max = price?.optString("max")
            return max?.toDouble()
        }catch (e: Exception){}
        return null
    }

    fun parseMinPrice(): Double? {
        try {
            val data = JSONObject(String(input.toByteArray(), Charset.forName("UTF-8")))
            val price = data.optJSONObject("price")
            val min = price?.optString("min")
            return min?.toDoubleOrNull()
        }catch (e: Exception){}
        return null
    }
}
