package app.places

import android.content.Context
import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient

/**
 * Holds the context, the fused location client and the last location that was delivered.
 */
class LocationSource(val context: Context, val locationClient: FusedLocationProviderClient) {
    /**
     * Null until a location is delivered. While null, LocationFetcher requests a fresh fix.
     */
    var lastLocation: Location? = null
}
