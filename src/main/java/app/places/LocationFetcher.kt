/*
 * Produces one device position into a callbackFlow channel. Access to both location permissions
 * and an enabled GPS or network provider are checked first, and LocationException is thrown
 * otherwise. A remembered last location is sent at once by LocationEmitter. Otherwise a
 * high-accuracy current-location request is made, and LocationCallback either stores and sends the
 * result through LocationUpdater or fails the scope. In both cases the producer then suspends
 * until the channel closes.
 */
package app.places

import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.OnTokenCanceledListener
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch

class LocationFetcher(

  private val source: LocationSource

  ) {

    suspend operator fun invoke(producerScope: ProducerScope<Location>) = repeat(1) {

        val context: Context = source.context
        // Both coarse and fine location permissions are required.
        if (!(ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0
                    && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0)
        ) {
            throw LocationException("Missing location permission")
        }

        val locationManager: LocationManager =
            source.context.getSystemService("location") as LocationManager
        // Either provider is enough, so the fetch is refused only when GPS and network are both
        // off.
        val flag3: Boolean = locationManager.isProviderEnabled("gps")
        val flag2: Boolean = locationManager.isProviderEnabled("network")
        if (!flag3 && !flag2) {
            throw LocationException("GPS is disabled")
        }

        // A stored fix is reused instead of querying the fused client, and LocationEmitter's
        // non-null assertion relies on this check.
        if (source.lastLocation != null) {
            producerScope.launch { LocationEmitter(producerScope, source).invoke() }
        } else {
            val token = NoCancellationToken()
            // A cached fix up to 10000 ms (10 s) old may be returned in place of a fresh one.
            val request = CurrentLocationRequest.Builder()
                .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
                .setMaxUpdateAgeMillis(10000L)
                .build()
            source.locationClient.getCurrentLocation(request, token)
                .addOnSuccessListener(OnSuccessListener<Location>(LocationCallback(producerScope, source)))
        }
        // Keeps the callbackFlow open so the launched senders can still deliver, and closing needs
        // no cleanup, hence the empty action.
        producerScope.awaitClose(EmptyAction)
    }

    object EmptyAction : () -> Unit {
        override operator fun invoke() {
        }
    }

    class LocationEmitter(

        private val producerScope: ProducerScope<Location>,

        private val source: LocationSource
        
    ) {

        suspend operator fun invoke() = repeat(1) {
            producerScope.send(source.lastLocation!!)
        }

    }

    /**
     * Passed to getCurrentLocation: it never reports cancellation, and any listener given to it is
     * not kept.
     */
    class NoCancellationToken : CancellationToken() {

        override fun onCanceledRequested(listener: OnTokenCanceledListener): CancellationToken {
            return CancellationTokenSource().token
        }

        override fun isCancellationRequested(): Boolean {
            return false
        }

    }

    class LocationCallback(

        private val producerScope: ProducerScope<Location>,

        private val source: LocationSource

    ) : Function1<Location?, Unit> {
        
        /**
         * A null result launches a coroutine that throws, which fails the producer scope and so
         * the flow.
         */
        override operator fun invoke(location: Location?) {
            if (location == null) {
                producerScope.launch { NoLocationFailure().invoke() }
            } else {
                producerScope.launch { LocationUpdater(source, location, producerScope).invoke() }
            }
        }

    }

}
