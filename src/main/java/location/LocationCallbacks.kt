package location

import com.evtatec.businesslogic.viewmodels.store.StoreViewModel
import com.google.android.gms.maps.model.LatLng
import logging.Logger
import places.address.AddressSuggestion

/** Centres the store map of [viewModel] on the device position it is given. */
class LocationCallback(private val viewModel: StoreViewModel) : (AddressSuggestion) -> Unit {
    override fun invoke(position: AddressSuggestion) {
        viewModel.moveTo(LatLng(position.latitude, position.longitude))
    }
}

/** Logs why the device position could not be read; the map stays where it is. */
class LocationErrorCallback : (String) -> Unit {
    override fun invoke(reason: String) {
        Logger.log("Location unavailable : $reason")
    }
}
