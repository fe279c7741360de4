/*
 * Renders a filter bottom sheet: a left column lists the filter categories held in the shared
 * omfFilterList and a right pane shows the options of the one picked by selectedIndex. Price-range
 * categories get a RangeSlider, while the rest get a checkbox list. Every edit is written straight
 * onto the OmfFilter and FilterValue objects, and onChangeFilterOption then receives a fresh copy
 * of the list. The bottom action row reports through searchWithFilter and then closes the sheet.
 */
package app.filter.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.RangeSlider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import app.account.CustomerTokenProvider
import com.shopify.buy3.Storefront
import app.filter.FilterValue
import app.filter.OmfFilter
import app.filter.PriceFilterValue
import app.filter.findPriceFilter
import app.filter.isSelected
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.modifiers.ShadowStyle
import app.ui.modifiers.shadow
import app.ui.modifiers.clickable
import app.ui.TextButton
import app.ui.ActionTextButton
import theme.omniful.hachiko.R
import kotlin.ranges.ClosedFloatingPointRange

/**
 * Bottom Sheet Content with the filter categories, their options and a price range Slider
 */
@Composable
fun FilterContent(
    graphCurrency: Storefront.CurrencyCode? = null,
    omfFilterList: SnapshotStateList<OmfFilter>,
    onChangeFilterOption: (filters: List<OmfFilter>) -> Unit,
    searchWithFilter: (Boolean, List<OmfFilter>) -> Unit,
    closeSheet: () -> Unit
) {
    // Index into omfFilterList of the category shown on the right. It starts at 0 and only changes
    // when a category chip is tapped.
    val selectedIndex = remember { mutableIntStateOf(0) }
    // Options of the selected filter category
    val filterList = remember {
        // derivedStateOf reads both the snapshot list and selectedIndex, so the options recompute
        // when either one changes. A null filterValues becomes an empty ArrayList.
        derivedStateOf<List<FilterValue>> {
            // Only the list size is checked here, not selectedIndex against it. The right pane
            // repeats that bounds check before it reads filterList.
            if (omfFilterList.size > 0) {
                omfFilterList[selectedIndex.intValue].filterValues ?: ArrayList()
            } else {
                SnapshotStateList()
            }
        }
    }
    // The sheet is a fixed header, then a weighted middle area, then the action bar. The
    // weight(1f) below lets the bar stay at the bottom while the middle takes the leftover height.
    Column(
        modifier = Modifier.fillMaxWidth().background(Color.White)
    ) {
        // Header
        Text(
            text = stringResource(R.string.filters),
            modifier = Modifier.padding(16.dp),
            style = AppTypography.semibold16()
        )

        Divider(thickness = 1.dp, color = AppColors.lightGray)

        Column(modifier = Modifier.weight(1f)) {
            Row(modifier = Modifier.fillMaxWidth().fillMaxHeight()) {
                // The category column takes 0.35 of the row's width and the options pane takes
                // 0.64, with the thin divider between them.
                LazyColumn(modifier = Modifier.weight(0.35f)) {
                    items(omfFilterList) { filter ->
                        val index = omfFilterList.indexOf(filter)
                        // Each chip's index comes from indexOf, which returns the first equal
                        // entry. If two categories compare equal, tapping either one selects the
                        // first.
                        FilterChip(
                            text = filter.label,
                            selected = index == selectedIndex.intValue,
                            onClick = { selectedIndex.intValue = index }
                        )
                    }
                }

                // A 0.5dp-wide, full-height divider that acts as a vertical separator between the
                // two panes.
                Divider(
                    modifier = Modifier.width(0.5.dp).fillMaxHeight().background(AppColors.lightGray)
                )

                Column(modifier = Modifier.weight(0.64f)) {
                    // This guard keeps the reads below inside the list bounds. If selectedIndex is
                    // past the end, the right pane stays empty.
                    if (omfFilterList.size > selectedIndex.intValue) {
                        // Slider Range Section
                        if (omfFilterList[selectedIndex.intValue].type == Storefront.FilterType.PRICE_RANGE) {
                            // The smart cast to PriceFilterValue in the next check is what gives
                            // access to the selected and range bounds below.
                            val priceFilter = omfFilterList[selectedIndex.intValue].filterValues.findPriceFilter()
                            if (priceFilter != null && priceFilter is PriceFilterValue) {
                                // Both ends start from the current selection, or fall back to
                                // minValue()/maxValue(), or to 0f when those are null. For
                                // example, with selectedMin null and minValue() of 10, the start
                                // is 10f. The remember has no key, so the range is rebuilt only
                                // when this branch re-enters composition. That is why each
                                // finished drag writes back to priceFilter.
                                val rangeState = remember {
                                    mutableStateOf(
                                        ((priceFilter.selectedMin ?: priceFilter.minValue())?.toFloat() ?: 0f)..
                                            ((priceFilter.selectedMax ?: priceFilter.maxValue())?.toFloat() ?: 0f)
                                    )
                                }

                                // Reads rangeState, so the label follows the slider while it is
                                // being dragged. With a currency it formats through formatAmount
                                // and falls back to the raw float if that returns null. Without
                                // one, a start of 10f shows as "10.0".
                                val minLabel = remember {
                                    derivedStateOf {
                                        if (graphCurrency != null) {
                                            CustomerTokenProvider.CheckoutRequests.formatAmount(
                                                Storefront.MoneyV2().apply {
                                                    setAmount(getRangeValue(rangeState).start.toString())
                                                    setCurrencyCode(graphCurrency)
                                                }
                                            )
                                                ?: getRangeValue(rangeState).start.toString()
                                        } else {
                                            getRangeValue(rangeState).start.toString()
                                        }
                                    }
                                }
                                // Same as minLabel, but for the upper end of the range.
                                val maxLabel = remember {
                                    derivedStateOf {
                                        if (graphCurrency != null) {
                                            CustomerTokenProvider.CheckoutRequests.formatAmount(
                                                Storefront.MoneyV2().apply {
                                                    setAmount(getRangeValue(rangeState).endInclusive.toString())
                                                    setCurrencyCode(graphCurrency)
                                                }
                                            )
                                                ?: getRangeValue(rangeState).endInclusive.toString()
                                        } else {
                                            getRangeValue(rangeState).endInclusive.toString()
                                        }
                                    }
                                }
                                Column(modifier = Modifier.padding(12.dp)) {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Text(
                                            text = stringResource(R.string.price_range),
                                            modifier = Modifier.weight(1f),
                                            style = AppTypography.regular14().copy(fontWeight = FontWeight.SemiBold)
                                        )
                                        // Reset widens the selection to rangeMin/rangeMax, each
                                        // falling back to minValue()/maxValue() and then 0f. It
                                        // stores the result on the filter and notifies the caller
                                        // at once, because no slider drag follows to do it.
                                        Text(
                                            text = stringResource(R.string.reset),
                                            modifier = Modifier.clickable {
                                                // Back to the full range of the filter
                                                val fullRange =
                                                    ((priceFilter.rangeMin ?: priceFilter.minValue())?.toFloat() ?: 0f)..
                                                        ((priceFilter.rangeMax ?: priceFilter.maxValue())?.toFloat() ?: 0f)
                                                // The local state is set first, so the selected
                                                // values below are taken from the same range the
                                                // slider is about to show.
                                                rangeState.value = fullRange
                                                priceFilter.selectedMin = rangeState.value.start.toDouble()
                                                priceFilter.selectedMax = rangeState.value.endInclusive.toDouble()
                                                onChangeFilterOption(omfFilterList.toList())
                                            },
                                            color = AppColors.primary,
                                            style = AppTypography.linkText()
                                        )
                                    }
                                    // valueRange uses the same fallback chain as Reset, so a reset
                                    // puts both thumbs at the ends of the track. onValueChange
                                    // only moves the local state. The filter is written and
                                    // onChangeFilterOption runs once, when the drag finishes. With
                                    // steps = 0 the values are continuous floats, and they are
                                    // stored as Doubles.
                                    RangeSlider(
                                        value = getRangeValue(rangeState),
                                        onValueChange = { range -> rangeState.value = range },
                                        modifier = Modifier.padding(vertical = 16.dp),
                                        valueRange = ((priceFilter.rangeMin ?: priceFilter.minValue())?.toFloat() ?: 0f)..
                                            ((priceFilter.rangeMax ?: priceFilter.maxValue())?.toFloat() ?: 0f),
                                        steps = 0,
                                        onValueChangeFinished = {
                                            priceFilter.selectedMin = getRangeValue(rangeState).start.toDouble()
                                            priceFilter.selectedMax = rangeState.value.endInclusive.toDouble()
                                            onChangeFilterOption(omfFilterList.toList())
                                        },
                                        colors = SliderDefaults.colors(
                                            thumbColor = AppColors.primary,
                                            activeTrackColor = AppColors.primary,
                                            inactiveTrackColor = AppColors.lightGray
                                        )
                                    )

                                    // The caption and the formatted min–max line below it restate
                                    // the current selection in text.
                                    Text(
                                        text = stringResource(R.string.show_all_items_between),
                                        modifier = Modifier,
                                        style = AppTypography.regular13()
                                    )
                                    // The labels are read through the helper functions, which read
                                    // State.value during composition and so subscribe this Text to
                                    // label changes.
                                    Text(
                                        text = "${getMinLabel(minLabel)} ${stringResource(R.string.to)} ${getMaxLabel(maxLabel)}",
                                        modifier = Modifier.padding(top = 10.dp),
                                        style = AppTypography.regular12().copy(fontWeight = FontWeight.Bold)
                                    )
                                }
                            }
                        } else {
                            // Options for categories that are not price ranges. Toggling one flips
                            // isSelected on the shared FilterValue and passes a copy of the whole
                            // list upward. toList copies the list, but the elements are the same
                            // objects.
                            LazyColumn(modifier = Modifier.padding(end = 12.dp)) {
                                items(filterList.value) { filterValue ->
                                    FilterOptionRow(
                                        text = filterValue.label,
                                        count = filterValue.count.toString(),
                                        selected = filterValue.isSelected,
                                        onClick = { checked ->
                                            filterValue.isSelected = checked
                                            onChangeFilterOption(omfFilterList.toList())
                                        }
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        // The closeSheet lambda passed here calls searchWithFilter with false, and the
        // isFilterApply lambda calls it with true and does not read its own Boolean. Both then
        // close the sheet. In FilterActions, Clear Filters calls isFilterApply and Done calls
        // closeSheet.
        FilterActions(
            closeSheet = {
                searchWithFilter(false, omfFilterList.toList())
                closeSheet()
            },
            isFilterApply = {
                searchWithFilter(true, omfFilterList.toList())
                closeSheet()
            }
        )
    }
}

/**
 * Reads the label state's value. When called from composition, this subscribes the caller to
 * changes in the label.
 */
fun getMinLabel(state: State<String>): String =
    state.value
fun getMaxLabel(state: State<String>): String =
    state.value

/**
 * A checkbox row that does not store state. The caller owns the selection and gets the requested
 * new value through onClick.
 */
@Composable
fun FilterOptionRow(text: String, count: String, selected: Boolean, onClick: (Boolean) -> Unit) {
    // A tap anywhere on the row asks for the inverse of the current selection, the same as tapping
    // the checkbox.
    Row(
        modifier = Modifier
            .clickable { onClick(!selected) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The Boolean that Checkbox passes in is ignored, and !selected is sent instead, so the
        // row and the checkbox behave the same way.
        Checkbox(
            checked = selected,
            onCheckedChange = { onClick(!selected) },
            colors = CheckboxDefaults.colors(
                checkedColor = AppColors.primary,
                uncheckedColor = AppColors.borderGray
            )
        )

        // The label takes all the width left over between the checkbox and the count, and its
        // colour and style change with the selection.
        Text(
            text = text,
            modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
            color = if (selected) AppColors.textPrimary else AppColors.textSecondary,
            style = if (selected) AppTypography.regular12().copy(lineHeight = 18.sp) else AppTypography.bodyText()
        )

        // The count is shown in parentheses, so a count of 5 reads "(5)".
        Text(
            text = "($count)",
            color = AppColors.warningAmber,
            style = AppTypography.bodyText()
        )
    }
}

/**
 * Reads the slider range from its state. When called from composition, this subscribes the caller
 * to changes in the range.
 */
fun getRangeValue(state: MutableState<ClosedFloatingPointRange<Float>>): ClosedFloatingPointRange<Float> =
    state.value

@Composable
fun FilterChip(
    text: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // The background comes before the padding in the modifier chain, so the selected highlight
    // also covers the padded area around the text.
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .background(if (selected) AppColors.selectedBackground else Color.White)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        color = if (selected) AppColors.primary else Color.Black,
        style = if (selected) AppTypography.selectedChipText() else AppTypography.chipText()
    )
}

/**
 * Clear / Done Buttons
 */
@Composable
fun FilterActions(closeSheet: () -> Unit, isFilterApply: (isApply: Boolean) -> Unit) {
    // The outer top padding is applied before the shadow and background, so it stays as a
    // transparent gap above the shadowed white bar.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp)
            .shadow(ShadowStyle(0f, -5f, 6f, color = AppColors.lightGray), RectangleShape)
            .background(Color.White)
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 24.dp)
    ) {
        // Both buttons have a weight of 1f, so they split the row evenly with 16dp between them.
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Clear Filters Button
            TextButton(
                modifier = Modifier.weight(1f),
                text = stringResource(id = R.string.clear_filters),
                onClick = { isFilterApply.invoke(false) }
            )

            // Done Button
            ActionTextButton(
                modifier = Modifier.weight(1f),
                text = stringResource(id = R.string.done),
                onClick = { closeSheet() }
            )
        }
    }
}
