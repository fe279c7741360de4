/*
 * A Compose host view whose displayed content is swapped through a state holder; it builds its
 * composition on attach only when shouldCreateComposition is true.
 */
package app.ui.compose

import android.content.Context
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView

private class WindowHostView(context: Context, window: Window) : AbstractComposeView(context) {
    var shouldCreateComposition: Boolean = false
    override val shouldCreateCompositionOnAttachedToWindow: Boolean
        get() = shouldCreateComposition

    val content = mutableStateOf<@Composable () -> Unit>({})

    @Composable
    override fun Content() {
        content.value()
    }
}
