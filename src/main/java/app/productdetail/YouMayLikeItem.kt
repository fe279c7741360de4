/*
 * Renders the "you may like" block as one lazy-list item. It first emits a padded column holding
 * the section heading, then a horizontal LazyRow whose items come from LazyRowContent. That
 * content is built from the snapshot list of variants and a limit of 150, and it is remembered
 * together with the row's scroll state so both survive recomposition.
 */
package app.productdetail

import app.ui.lazy.LazyItemContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.product.OmfProductVariant
import app.theme.AppColors
import app.theme.AppTypography

class YouMayLikeItem(
    private val productState: SnapshotStateList<OmfProductVariant>,

    ) : LazyItemContent {
    @Composable
    override operator fun invoke(p1: LazyItemScope) {
        // The limit of 150 is handed to LazyRowContent and stays fixed for as long as this item
        // stays in composition.
        val limit = remember { 150 }
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,

            ) {

            Text(
                stringResource(theme.evtatec.hachiko.R.string.you_may_like),
                color = AppColors.tertiary,
                style = AppTypography.semibold14(),
            )
        }

        // The scroll state is remembered, so recompositions keep the row's current scroll
        // position.
        val listState = rememberLazyListState()
        // The row content is created once and reused across recompositions
        val rowContent = remember { LazyRowContent(limit, productState) }
        // The padding is 14 dp at each end and 5 dp above and below, with 14 dp between
        // neighbouring items.
        LazyRow(
            state = listState,
            contentPadding = PaddingValues(14.dp, 5.dp, 14.dp, 5.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            content = rowContent,
        )
    }
}
