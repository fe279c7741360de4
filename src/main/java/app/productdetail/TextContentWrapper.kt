package app.productdetail

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Adapts selectedContentBox to a no-argument composable slot.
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
        // selectedContentBox takes onClick before enabled, the reverse of this constructor.
        selectedContentBox(modifier, title, subtitle, onClick, enabled)
    }
}
