package app.cart2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.product.OmfProductVariant

/**
 * The product cards, for lists that name them through one holder: a card with its price, stock
 * badge, wishlist heart and cart stepper, and its loading placeholder.
 */
object ProductCartComposables {
    @Composable
    fun ProductCartItem(
        modifier: Modifier = Modifier,
        product: OmfProductVariant?,
        selected: Boolean = false,
        onClick: () -> Unit
    ) = app.cart2.ProductCartItem(
        modifier = modifier,
        item = product,
        showDelete = selected,
        onCLickDelete = onClick
    )

    @Composable
    fun ProductCartPlaceholder(modifier: Modifier = Modifier) =
        app.cart2.ProductCartPlaceholder(modifier = modifier)
}
