package app.filter

import app.graph.GraphSchema

data class OMFFilter(
    val label: String,
    val id: String,
    val type: GraphSchema.FilterType,
    var filterValues: ArrayList<FilterValue>,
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
        /**
         * Builds the filter with an empty value list and then fills it from "values". A missing or
         * mistyped label, id, type or values entry throws.
         */
        fun fromMap(schemaMap: GraphSchema.SchemaMap): OMFFilter {
            val filter = OMFFilter(
                label = schemaMap["label"] as String,
                id = schemaMap["id"] as String,
                type = schemaMap["type"] as GraphSchema.FilterType,
                filterValues = arrayListOf()
            )

            // Price-range filters wrap each value in PriceFilterValue so the mapper can read the
            // selected bounds. Every other type uses plain FilterValue.
            if (filter.type == GraphSchema.FilterType.PRICE_RANGE) {
                val values = schemaMap["values"] as List<GraphSchema.FilterValueSchema>
                values.forEach {
                    // A value that fails to build is dropped, so the list can be shorter than
                    // "values" or empty.
                    try {
                        filter.filterValues.add(PriceFilterValue(it))
                    }catch (ex: Exception) {}
                }
            }else {
                val values = schemaMap["values"] as List<GraphSchema.FilterValueSchema>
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
