package components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import app.ui.CartContent
import theme.omniful.hachiko.R

/**
 * The cart pill floating over a product list; nothing shows while the cart is empty.
 */
@Composable
fun FloatingBottomBar(modifier: Modifier = Modifier) = CartContent(modifier)

/**
 * A picture with two lines of text, for an empty or failed list; with [showButton] a "Try again"
 * button below runs [onClick].
 */
@Composable
fun TitledImageCardWithButton(
    modifier: Modifier = Modifier,
    iconRes: Int,
    title: String,
    subtitle: String,
    showButton: Boolean,
    onClick: () -> Unit
) = app.ui.TitledImageCardWithButton(
    modifier = modifier,
    iconRes = iconRes,
    titleFirst = title,
    titleSecond = subtitle,
    enabled = showButton,
    buttonText = if (showButton) stringResource(R.string.try_again) else "",
    onClickButton = onClick
)

/**
 * A bottom sheet shown while [show] is true, [height] tall or as tall as its content.
 */
@Composable
fun showBottomSheet(
    show: MutableState<Boolean>,
    height: Dp? = null,
    content: @Composable ColumnScope.() -> Unit
) = app.ui.showBottomSheet(openBottomSheet = show, height = height, sheetContent = content)
