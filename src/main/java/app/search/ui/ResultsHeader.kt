/*
 * Draws the heading above search results. It puts the "showing" and "results for" string resources
 * around the number of items the paging list currently holds, then adds the query text in curly
 * quotes as the highlighted part. The count grows as more pages load.
 */
package app.search.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import app.ui.components.TitledHeader
import app.product.OmfProductVariant
import theme.omniful.hachiko.R

internal class ResultsHeader(
    val items: LazyPagingItems<OmfProductVariant>,
    val queryState: TextFieldValue,
) {
    @Composable
    operator fun invoke() {
        TitledHeader(
            modifier = Modifier.padding(start = 16.dp, end = 0.dp, top = 16.dp, bottom = 16.dp),
            title = stringResource(R.string.showing) +
                " ${items.itemCount} " +
                stringResource(R.string.results_for),
            highlight = " \u201C${queryState.text}\u201D",
        )
    }
}
