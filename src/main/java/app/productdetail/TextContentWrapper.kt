/*
 * Captures the option's display values and click handler at construction and forwards them
 * unchanged to ImageOptionItem whenever the slot is composed, so different values need a new
 * instance.
 */
package app.productdetail

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Adapts ImageOptionItem to a no-argument composable slot.
 */
class TextContentWrapper(
    private val modifier: Modifier,
    private val title: String,
    private val subtitle: String,
    private val enabled: Boolean,
    private val onClick: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        ImageOptionItem(modifier, title, subtitle, enabled, onClick)
    }
}
