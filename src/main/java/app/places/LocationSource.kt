package app.places

import android.content.Context
import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Holds the context, the fused location client and the last location that was delivered.
 */
class LocationSource(val context: Context, val locationClient: FusedLocationProviderClient) {
    /**
     * Null until a location is delivered. While null, LocationFetcher requests a fresh fix.
     */
    var lastLocation: Location? = null

    /**
     * The device position as a flow: one location from [LocationFetcher], which fails the flow
     * with [LocationException] when there is none to be had.
     */
    fun currentLocationFlow(): Flow<Location> = callbackFlow {
        LocationFetcher(this@LocationSource)(this)
    }
}
