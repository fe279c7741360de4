package app.ui.common

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.CartContent
import app.ui.TitledActionCardWithButton

/**
 * The cart summary pill, placed by [modifier] over a list; nothing shows while the cart is empty.
 */
@Composable
fun CartSummaryBar(modifier: Modifier = Modifier) = CartContent(modifier)

/**
 * Picture, title and message shown when a list is empty, with an optional button below.
 */
@Composable
fun WishlistEmptyState(
    @DrawableRes imageRes: Int,
    title: String,
    message: String,
    showButton: Boolean = false,
    buttonText: String = "",
    onButtonClick: () -> Unit
) = TitledActionCardWithButton(
    iconRes = imageRes,
    titleFirst = title,
    titleSecond = message,
    showButton = showButton,
    buttonText = buttonText,
    onClickButton = onButtonClick
)
