package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.Modifier

// Re-invokes ContentLayout with the captured arguments when its scope restarts
internal class ContentWrapper(
    private val modifier: Modifier,
    private val content: @Composable () -> Unit,
    private val changed: Int,
    private val defaults: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ContentLayout(modifier, content)
    }
}

/**
 * Lays the content out at the size of its largest child, every child at the top start corner.
 */
@Composable
internal fun ContentLayout(modifier: Modifier, content: @Composable () -> Unit) {
    Layout(content = content, modifier = modifier, measurePolicy = MaxSizeMeasurePolicy)
}
