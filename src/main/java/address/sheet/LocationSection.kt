/*
 * Draws the first row of the address list: a current-location row whose click starts a location
 * permission request, or a prompt whose click runs onManualEntry, followed in both cases by a
 * divider. The loading state, permission view model and result callback go to
 * RequestLocationPermission, which turns loading on; its PermissionResultHandler turns loading off
 * once a result arrives.
 */
package address.sheet

import com.evtatec.businesslogic.viewmodels.permission.PermissionViewModel
import places.address.AddressSuggestion
import app.theme.AppColors
import app.ui.modifiers.clickable
import app.ui.screens.AddressRow
import app.ui.screens.LocationPermissionPrompt
import androidx.compose.foundation.lazy.LazyItemScope
import theme.omniful.hachiko.R
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

class LocationSection(
    private val useCurrentLocation: Boolean,
    private val onManualEntry: () -> Unit,
    private val loadingState: MutableState<Boolean>,
    private val viewModel: PermissionViewModel,
    private val onResult: (AddressSuggestion) -> Unit
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        if (useCurrentLocation) {
            val current_location = stringResource(R.string.use_my_current_location)
            var modifier: Modifier = Modifier
            // Unlike the remembered manual-entry action below, a new RequestLocationPermission is
            // built on every recomposition of this row.
            AddressRow(
                current_location,
                modifier.padding(5.3.dp, 9.3.dp).fillMaxWidth(),
                onCLick = RequestLocationPermission(
                    loadingState,
                    viewModel,
                    onResult
                )
            )
        } else {
            // Remembered click callback, recreated only when onManualEntry changes
            val onClick = remember(onManualEntry) { InvokeCallbackAction(onManualEntry) }
            LocationPermissionPrompt(
                Modifier.clickable(onClick)
            )
        }
        // Placed after the if/else so both variants end with the same 1dp light gray separator.
        HorizontalDivider(
            thickness = 1.dp,
            color = AppColors.lightGray
        )
    }
}
