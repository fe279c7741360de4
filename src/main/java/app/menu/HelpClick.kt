/*
 * Click handler that sets the shared expanded flag to true.
 */
package app.menu

import androidx.compose.runtime.MutableState

internal class HelpClick(private val expanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expanded.value = true
    }
}
