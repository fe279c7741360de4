package product

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.product.OmfProductVariant

/**
 * The compact product card of a grid, for [item]; [onClick] is its secondary action.
 */
@Composable
fun ProductCartItemCompact(modifier: Modifier = Modifier, item: OmfProductVariant?, onClick: () -> Unit) =
    app.cart2.ProductCartItemCompact(modifier = modifier, item = item, onCLickDelete = onClick)
