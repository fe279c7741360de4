package app.filter

import androidx.annotation.StringRes
import theme.omniful.hachiko.R

/**
 * Sort options for product lists. Each ascending option is followed by its descending twin, and
 * the query code for an option is taken from its ordinal, so the order of the entries matters.
 */
enum class FilterItem(@StringRes val titleRes: Int) {
    price_asc(R.string.sort_price_low_to_high),
    price_dsc(R.string.sort_price_high_to_low),
    relevance(R.string.sort_relevance),
    created_asc(R.string.sort_date_old_to_new),
    created_dsc(R.string.sort_date_new_to_old),
    best_selling(R.string.sort_best_selling),
    title_asc(R.string.sort_title_a_z),
    title_dsc(R.string.sort_title_z_a)
}
