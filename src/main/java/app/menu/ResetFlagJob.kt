/*
 * Suspend-callable step that sets the shared expanded flag back to false.
 */
package app.menu

import androidx.compose.runtime.MutableState

internal class ResetFlagJob(private val expanded: MutableState<Boolean>) {
    suspend operator fun invoke() {
        expanded.value = false
    }
}
