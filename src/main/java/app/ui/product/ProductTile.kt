package app.ui.product

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * One item of an order: its picture, [title], [subtitle] (the variant), quantity and [price];
 * tapping it runs [onClick]. See [app.cart4.ProductTile].
 */
@Composable
fun ProductTile(
    modifier: Modifier = Modifier,
    imageUrl: String,
    title: String,
    subtitle: String,
    quantity: Int,
    price: String,
    onClick: () -> Unit
) = app.cart4.ProductTile(
    modifier = modifier,
    image = imageUrl,
    title = title,
    variantName = subtitle,
    quantity = quantity,
    price = price,
    onClickTile = onClick
)
