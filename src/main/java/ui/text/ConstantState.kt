/*
 * Compose State whose Boolean value is fixed at construction and never changes.
 */
package ui.text

import androidx.compose.runtime.State

class ConstantState(override val value: Boolean) : State<Boolean>
