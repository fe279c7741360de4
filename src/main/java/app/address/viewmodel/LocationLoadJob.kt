/*
 * Looks up coordinates for one address, then emits that address with the coordinates attached as a
 * result event, after first emitting an idle discount event.
 */
package app.address.viewmodel

import events.AccountEvents
import com.evtatec.businesslogic.viewmodels.address.AddressViewModel
import places.address.OMFAddress

class LocationLoadJob(
    private val addressViewModel: AddressViewModel,
    private val address: OMFAddress
) {
    suspend fun run() {
        addressViewModel.events.emit(AccountEvents.IdleDiscountState)
        val coordinate = addressViewModel.locationManager.getLatLongFromAddress(address)
        // A null lookup result still emits a result, with null latitude and longitude.
        addressViewModel.events.emit(
            AccountEvents.ResultEvent(
                address.withCoordinates(
                    coordinate?.latitude,
                    coordinate?.longitude
                )
            )
        )
    }
}
