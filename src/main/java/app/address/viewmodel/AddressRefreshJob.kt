/*
 * Runs a refresh on the address view model's location manager from a suspending call.
 */
package app.address.viewmodel

import com.evtatec.businesslogic.viewmodels.address.AddressViewModel

class AddressRefreshJob(
    private val addressViewModel: AddressViewModel
) {
    suspend fun run() {
        addressViewModel.locationManager.refresh()
    }
}
