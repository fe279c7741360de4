/*
 * Draws the first item of the address sheet, and the permission flag chooses which kind. With
 * permission, a tappable row sets the shared loading flag, asks the permission view model for the
 * location, and in the callback passes the result to onSelect and clears the flag. Without
 * permission, a prompt forwards taps to onRequestLocation. A 1 dp light gray divider follows in
 * both cases.
 */
package address.sheet

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.ui.modifiers.clickable
import app.ui.screens.AddressRow
import app.ui.screens.LocationPermissionPrompt
import com.evtatec.businesslogic.viewmodels.permission.PermissionViewModel
import places.address.AddressSuggestion

internal class LocationItemContent(
    private val hasLocationPermission: Boolean,
    private val onRequestLocation: () -> Unit,
    private val loadingState: MutableState<Boolean>,
    private val viewModel: PermissionViewModel,
    private val onSelect: (AddressSuggestion) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        if (hasLocationPermission) {
            val title = stringResource(theme.evtatec.hachiko.R.string.use_my_current_location)
            val onClick: () -> Unit = {
                loadingState.value = true
                viewModel.observeLocation {
                    onSelect(it)
                    // The flag is cleared only after onSelect has run, so the loading state covers
                    // both the lookup and the selection.
                    loadingState.value = false
                }
            }
            AddressRow(
                modifier = Modifier.padding(horizontal = 5.3.dp, vertical = 9.3.dp).fillMaxWidth(),
                text = title,
                onCLick = onClick
            )
        } else {
            // Keyed on onRequestLocation, so the same lambda is reused across recompositions until
            // that callback changes.
            val onRequestClick = remember(onRequestLocation) { { onRequestLocation() } }
            LocationPermissionPrompt(modifier = Modifier.clickable(onClick = onRequestClick))
        }
        Divider(thickness = 1.dp, color = AppColors.lightGray)
    }
}
