package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

// Re-invokes ContentLayout with the captured arguments when its scope restarts
internal class ContentWrapper(
    private val modifier: Modifier,
    private val content: @Composable () -> Unit,
    private val changed: Int,
    private val defaults: Int
) : (Composer?, Int) -> Unit {
    override fun invoke(composer: Composer?, @Suppress("UNUSED_PARAMETER") unused: Int) {
        // The Int passed in is ignored. The captured flags are reused with the low bit set, so the
        // restarted call recomposes instead of skipping.
        ContentLayout(modifier, content, composer, updateChangedFlags(changed or 1), defaults)
    }
}
