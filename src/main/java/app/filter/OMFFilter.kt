/*
 * Holds one filter group, made up of its label, id and type plus a mutable list of values, and
 * builds it from a Storefront.Filter through the nested factory. fromMap chooses PriceFilterValue
 * for PRICE_RANGE groups and plain FilterValue for every other type. Any value whose constructor
 * throws is skipped with no error, so the list can be shorter than the values the server sent.
 */
package app.filter

import com.shopify.buy3.Storefront

data class OmfFilter(
    val label: String,
    val id: String,
    val type: Storefront.FilterType,
    var filterValues: MutableList<FilterValue>,
) {
    init {
        // Collects the digits of the id; the result is not kept.
        val str = StringBuilder()
        for (c in id) {
            if (c.isDigit()) {
                str.append(c)
            }
        }
        str.toString()
    }
    object OmfFilterFactory {
        fun fromMap(schemaMap: Storefront.Filter): OmfFilter {
            val filter = OmfFilter(
                label = schemaMap["label"] as String,
                id = schemaMap["id"] as String,
                type = schemaMap["type"] as Storefront.FilterType,
                filterValues = arrayListOf()
            )

            // The group type decides the value class, so only values in price groups get
            // selectable bounds, and only those can become a price filter in toFilterInput.
            if (filter.type == Storefront.FilterType.PRICE_RANGE) {
                val values = schemaMap["values"] as List<Storefront.FilterValue>
                values.forEach {
                    try {
                        filter.filterValues.add(PriceFilterValue(it))
                    }catch (ex: Exception) {}
                }
            }else {
                val values = schemaMap["values"] as List<Storefront.FilterValue>
                values.forEach {
                    try {
                        filter.filterValues.add(FilterValue(it))
                    }catch (ex: Exception) {}
                }
            }
            return filter
        }
    }
}
