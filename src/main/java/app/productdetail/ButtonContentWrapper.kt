package app.productdetail

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class ButtonContentWrapper(
    private val modifier: Modifier,
    private val title: String,
    private val enabled: Boolean,
    private val onClick: () -> Unit,
) : @Composable () -> Unit {
    /**
     * Forwards its fields to TextOptionChip so the chip fits a no-argument composable slot.
     */
    @Composable
    override operator fun invoke() {
        TextOptionChip(modifier, title, enabled, onClick)
    }
}
