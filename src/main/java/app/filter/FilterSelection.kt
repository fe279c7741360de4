package app.filter

/**
 * Accessors for [FilterValue.selected] in the forms the filter sheet calls them. A
 * [PriceFilterValue] derives its selection from its bounds, so setting it there changes nothing.
 */
fun FilterValue.getSelected(): Boolean = selected

fun FilterValue.setSelected(selected: Boolean) {
    this.selected = selected
}

var FilterValue.isSelected: Boolean
    @JvmName("isSelectedValue") get() = selected
    @JvmName("setSelectedValue") set(value) {
        selected = value
    }

/**
 * The price-range value of a filter's values, or null when the filter has none.
 */
fun List<FilterValue>.findPriceFilter(): FilterValue? = firstOrNull { it is PriceFilterValue }
