/*
 * Adapts CurrencyOptionItem into a no-argument composable function value by capturing its
 * modifier, title and click handler.
 */
package app.ui.components2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class OutlinedCardWrapper(
    private val modifier: Modifier,
    private val text: String,
    private val onClick: () -> Unit,
    private val enabled: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The enabled flag is passed on as the item's selected state.
        CurrencyOptionItem(
            modifier = modifier,
            title = text,
            onClick = onClick,
            selected = enabled,
        )
    }
}
