/*
 * Composable lambda that renders TitleText with the stored title and modifier on each invocation.
 */
package app.pages2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class TitleUpdater(private val title: String, private val modifier: Modifier) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        TitleText(title, modifier)
    }
}
