/*
 * Shows a product list as a wrapping grid inside a lazy list item, using the config's row count
 * and content margin. Each product gets a square item of itemSpacing dp with 14 dp gaps. Five
 * placeholders stand in while the list is null or empty.
 */
package app.home2

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import app.ui.lazy.LazyItemContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.cart2.ProductCartItem
import app.cart2.ProductCartPlaceholder
import app.product.OmfProductVariant
import com.network.core.dto.pages.GridConfig

internal class PageGridItemContent(
    private val gridConfig: GridConfig,
    private val context: Context,
    private val itemList: SnapshotStateList<OmfProductVariant>?,
    private val itemSpacing: Int
) : LazyItemContent {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    override fun invoke(p1: LazyItemScope) {
        val numberOfColumns = gridConfig.rowCount.toInt()
        val contentPadding = gridConfig.contentMargin
        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = contentPadding?.getLeft(context)?.dp ?: 0.dp,
                    end = contentPadding?.getRight(context)?.dp ?: 0.dp,
                    top = contentPadding?.getTop(context)?.dp ?: 0.dp,
                    bottom = contentPadding?.getBottom(context)?.dp ?: 0.dp
                ),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            maxItemsInEachRow = numberOfColumns
        ) {
            // Reading the snapshot list during composition makes additions or removals recompose
            // this grid; this size sets the item count.
            val productListSize = itemList?.toList()?.size ?: 0
            if (productListSize > 0) {
                // Indices run from 0 to size minus one, matching the list read above; every item
                // gets NoOpAction as its delete callback, so deleting does nothing here.
                repeat(productListSize) { index ->
                    ProductCartItem(
                        modifier = Modifier.size(itemSpacing.dp),
                        item = itemList?.get(index),
                        onCLickDelete = NoOpAction
                    )
                }
            } else {
                // Placeholders while the list is still empty
                repeat(5) {
                    // Placeholders use the same square size as real items, so the layout keeps its
                    // shape.
                    ProductCartPlaceholder(Modifier.size(itemSpacing.dp))
                }
            }

        }
    }
}
