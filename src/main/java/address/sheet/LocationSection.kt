package address.sheet

import com.evtatec.businesslogic.viewmodels.permission.PermissionViewModel
import places.address.AddressSuggestion
import app.theme.AppColors
import app.ui.modifiers.clickable
import app.ui.screens.AddressRow
import app.ui.screens.LocationPermissionPrompt
import g1.b_2
import theme.omniful.hachiko.R
import w1.k_2
import w1.n1_2

/**
 * Location row of the sheet. It shows a current-location row when useCurrentLocation is true,
 * otherwise a prompt whose click runs onManualEntry.
 */
class LocationSection(
    private val useCurrentLocation: Boolean,
    private val onManualEntry: () -> Unit,
    private val loadingState: n1_2<Boolean>,
    private val viewModel: PermissionViewModel,
    private val onResult: (AddressSuggestion) -> Unit
) : Function3<b_2, k_2, Int, Unit> {
    override fun invoke(
        itemScope: b_2,
        composer: k_2,
        changed: Int
    ) {
        if ((changed and 0x51) != 16 || !composer.r()) {
            if (useCurrentLocation) {
                composer.e(-1195696005)
                val current_location = fi.b_2.m(
                    R.string.use_my_current_location,
                    composer
                )
                var modifier = androidx.compose.ui.e_2.a_2.b
                // Tapping this row sets loadingState to true until a result comes back through
                // PermissionResultHandler.
                AddressRow(
                    48,
                    4,
                    composer,
                    androidx.compose.foundation.layout.f_2.e(
                        androidx.compose.foundation.layout.e_2.f(modifier, 5.3f, 9.3f)
                    ),
                    current_location,
                    RequestLocationPermission(
                        loadingState,
                        viewModel,
                        onResult
                    ),
                    false
                )
                composer.G()
            } else {
                composer.e(-1195017477)
                // Remembered click callback, recreated only when onManualEntry changes
                composer.e(2039664485)
                val actionChanged = composer.I(onManualEntry)
                var callback = composer.f()
                if (actionChanged || callback == k_2.a_2.a) {
                    callback = InvokeCallbackAction(onManualEntry)
                    composer.C(callback)
                }
                // The value read back is the InvokeCallbackAction stored above, so the cast holds.
                @Suppress("UNCHECKED_CAST")
                val onClick = callback as () -> Unit
                composer.G()
                LocationPermissionPrompt(
                    clickable(
                        androidx.compose.ui.e_2.a_2.b,
                        onClick
                    ),
                    composer,
                    0,
                    0
                )
                composer.G()
            }
            // The divider follows either branch, so both states end with the same separator.
            u1.v_2.a(
                null,
                1f,
                AppColors.lightGray,
                composer,
                432,
                1
            )
            // This is the same early return as the item classes, keeping composer.w() for the
            // skipped path.
            return
        }
        composer.w()
    }
}
