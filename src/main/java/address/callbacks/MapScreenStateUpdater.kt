/*
 * Shows a component for the edit and add address map screens, chosen by the current screen name.
 */
package address.callbacks

import androidx.compose.runtime.MutableState

class MapScreenStateUpdater(
    private val visible: MutableState<Boolean>,
    private val screenName: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Any name not listed also leaves visible alone, and this never sets it false.
        when (screenName.value) {
            "MAP_EDIT_ADDRESS_SCREEN",
            "MAP_ADD_NEW_ADDRESS_SCREEN",
            "MAP_ADD_DEFAULT_ADDRESS_SCREEN" -> {
                visible.value = true
            }

            "MAP_CONFIRM_ADDRESS_SCREEN_FROM_CART",
            "MAP_CONFIRM_ADDRESS_SCREEN_FROM_HOME" -> {
                // Confirm screens leave the visibility unchanged
            }
        }
    }
}
