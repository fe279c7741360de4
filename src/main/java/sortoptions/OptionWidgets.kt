/*
 * Builds a sort-choice sheet: SortList lays out a header, a divider and a lazy list of FilterItem
 * entries, and each entry is drawn by RadioOption as a tinted radio icon with a label. The checked
 * entry is found by comparing the shared sortResponse value with each item for equality. SortList
 * never writes that state, so the mark moves only when whoever handles onCLickSort updates
 * sortResponse.
 */
package sortoptions

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.filter.FilterItem
import app.theme.AppColors
import app.theme.AppTypography
import theme.omniful.hachiko.R

@Composable
fun RadioOption(modifier: Modifier = Modifier, selected: Boolean, text: String) {
    val icon = if (selected) R.drawable.enable_radio_icon else R.drawable.disable_radio_icon

    val textStyle = if (selected) {
        AppTypography.regular12()
    } else {
        AppTypography.regular14()
    }
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // contentDescription is null, so accessibility services get only the text label beside the
        // icon, not the icon itself.
        Image(
            painterResource(id = icon),
            contentDescription = null,
            colorFilter = if (selected) ColorFilter.tint(AppColors.secondary)
            else ColorFilter.tint(AppColors.paleGray)
        )
        Text(text = text, color = if (selected) {
            AppColors.primarySubtle
        } else AppColors.midGray, style = textStyle)

    }
}

@Composable
fun SortList(
    sortResponse: MutableState<FilterItem?>,
    sortKeyList: SnapshotStateList<FilterItem>,
    onCLickSort: (FilterItem) -> Unit,
) {
    // The context is read once here so that item labels can be resolved with getString inside the
    // lazy item lambdas.
    val context = LocalContext.current
    Column(modifier = Modifier.fillMaxWidth().background(Color.White)) {
        Text(
            text = stringResource(R.string.sort_by),
            modifier = Modifier.padding(16.dp),
            style = AppTypography.semibold16()
        )
        Divider(thickness = 1.dp, color = AppColors.lightGray)
        // The bottom padding is 38dp against 16dp on the other sides, which leaves extra space
        // after the last option.
        LazyColumn(
            contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, 38.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The list shown is a copy taken from sortKeyList at composition. Keys come from name,
            // so two items that share a name would produce duplicate keys, which LazyColumn
            // rejects with an exception.
            items(
                items = sortKeyList.toList(),
                key = { it.name },
                itemContent = { item ->
                    val isSelected = sortResponse.value == item
                    RadioOption(
                        modifier = Modifier.clickable {
                            // The whole row, icon and label together, is the tap target, because
                            // this modifier lands on RadioOption's full-width Row.
                            onCLickSort(item)
                        },
                        selected = isSelected,
                        text = context.getString(item.titleRes)
                    )
                },
            )
        }
    }
}
