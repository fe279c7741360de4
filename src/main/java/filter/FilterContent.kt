package filter

import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.filter.OmfFilter
import com.shopify.buy3.Storefront

/**
 * The filter sheet of a collection: its facets and price range in [filters], priced in the
 * currency of [selectedItems]. [onApplyFilter] gets the filters on each change, [onFilterSelected]
 * gets them with true for "Clear" or false for "Done", and [dismiss] closes the sheet.
 */
@Composable
fun FilterContent(
    selectedItems: Storefront.MoneyV2?,
    filters: SnapshotStateList<OmfFilter>,
    onApplyFilter: (List<OmfFilter>) -> Unit,
    onFilterSelected: (Boolean, List<OmfFilter>) -> Unit,
    dismiss: () -> Unit
) = app.filter.ui.FilterContent(
    graphCurrency = selectedItems?.currencyCode,
    omfFilterList = filters,
    onChangeFilterOption = onApplyFilter,
    searchWithFilter = onFilterSelected,
    closeSheet = dismiss
)
