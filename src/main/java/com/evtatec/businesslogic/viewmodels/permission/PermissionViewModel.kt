package com.evtatec.businesslogic.viewmodels.permission

import android.app.Application
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import app.main.push.MainAndroidViewModel
import app.places.PlacesRepository
import app.prefs.AppPreferences
import kotlinx.coroutines.launch
import places.address.AddressSuggestion

class PermissionViewModel(
    application: Application,
    private val locationManager: PlacesRepository,
) : MainAndroidViewModel(application) {

    /**
     * Declined permissions whose rationale dialog is still to be shown, oldest first. Screens
     * compose one dialog per entry.
     */
    val permissions: SnapshotStateList<String> = mutableStateListOf()

    /** Queues the rationale dialog for a declined permission, once per permission. */
    fun addPermission(permission: String) {
        if (!permissions.contains(permission)) {
            permissions.add(permission)
        }
    }

    /** Closes the oldest queued dialog. */
    fun dismissDialog() {
        if (permissions.isNotEmpty()) {
            permissions.removeAt(0)
        }
    }

    /**
     * Delivers the device position to [onLocation]. Without one (no permission, location off or
     * no fix) it delivers the stored delivery address's position instead, so the caller can still
     * go on.
     */
    fun observeLocation(onLocation: (AddressSuggestion) -> Unit) {
        viewModelScope.launch {
            locationManager.fetchLocation(onLocation) {
                val selected = AppPreferences.getSelectedAddress()
                onLocation(AddressSuggestion(selected?.latitude ?: 0.0, selected?.longitude ?: 0.0))
            }
        }
    }
}
