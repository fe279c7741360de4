package chips

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A sort or filter chip above a product list: [icon] and [mainTitle], in the brand colour when
 * [isHighlighted].
 */
@Composable
fun renderFilterChip(
    modifier: Modifier = Modifier,
    icon: Int,
    mainTitle: String,
    isHighlighted: Boolean,
    onClick: () -> Unit
) = app.ui.components.renderFilterChip(
    modifier = modifier,
    iconRes = icon,
    text = mainTitle,
    selected = isHighlighted,
    onClick = onClick
)
