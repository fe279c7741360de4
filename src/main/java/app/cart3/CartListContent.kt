/*
 * Renders the cart's product section inside a lazy list item: a title with the item count, then a
 * bordered, rounded column with one ProductCartItem per variant and a dotted separator under each.
 * Each row gets its own handlers: AddProductAction for the cross button, which removes the product
 * and reloads checkout, ProductSelectAction for the tile, which opens the product page, and
 * EmptyAction for substitution. Because productsRef is a snapshot state list read during
 * composition, the section recomposes when entries are added or removed.
 */
package app.cart3

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.cart4.ProductCartItem
import app.ui.section.SectionTitle
import app.navigation.AppRouter
import app.theme.AppColors as ColorPalette
import app.product.OmfProductVariant
import app.ui.showDemo as DottedShapeDemo
import app.theme.AppColors.lightGray
import com.evtatec.businesslogic.viewmodels.cartQuantity.CartViewModel
import theme.omniful.hachiko.R

class CartListContent(
    private val productsRef: SnapshotStateList<OmfProductVariant>,
    private val viewModel: CartViewModel,
    private val navigator: AppRouter
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        with(scope) {
            // The count is the number of list entries, so two variants of one product count as
            // two; with three entries the title reads "3 " followed by the localized items-in-cart
            // text.
            SectionTitle(
                text = productsRef.size.toString()
                        + " " + stringResource(R.string.items_in_cart),
                modifier = Modifier.padding(top = 14.dp)
            )
            // The border is drawn before clip and background, and clipping to the same 8 dp
            // rounded shape keeps the surface colour inside the rounded corners.
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 14.dp)
                    .border(
                        width = 1.dp,
                        color = lightGray,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .clip(RoundedCornerShape(8.dp))
                    .background(ColorPalette.surface),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                for (product in productsRef) {
                    ProductCartItem(
                        omfProduct = product,
                        onClickSubstitute = EmptyAction,
                        onClickCross = AddProductAction(
                            viewModel = viewModel,
                            product = product
                        ),
                        onClickTile = ProductSelectAction(
                            product = product,
                            navigator = navigator
                        )
                    )
                    // A separator follows every row, the last one included.
                    DottedShapeDemo(modifier = Modifier
                        .padding(top = 4.dp)
                        .padding(horizontal = 12.dp))
                }
            }
        }

    }

}
