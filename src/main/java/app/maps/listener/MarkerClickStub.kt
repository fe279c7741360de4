/*
 * Answers transaction code 1 of a marker-click binder interface. It reads a marker delegate
 * binder, wraps it in a MarkerWrapper and offers it to the features of the tree held by the host's
 * MarkerClickAdapter listener. A MarkerFeature equal to that marker gets its own onClick, and a
 * MapClickFeature gets its markerClick callback. The first callback that returns true ends the
 * scan. The reply carries no exception and then 1 or 0, and any other code returns false.
 */
package app.maps.listener

import android.os.Parcel
import android.os.RemoteException
import app.maps.binder.MarkerDelegateStub
import app.maps.binder.ParcelUtil
import app.maps.binder.RemoteStub
import app.maps.feature.MapClickFeature
import app.maps.feature.MapFeature
import app.maps.feature.MarkerClickAdapter
import app.maps.feature.MarkerFeature
import app.maps.host.MarkerClickHost
import app.maps.model.MarkerWrapper

public abstract class MarkerClickStub :
    RemoteStub("com.google.android.gms.maps.internal.IOnMarkerClickListener") {

    @Throws(RemoteException::class)
    final override fun handleTransaction(code: Int, data: Parcel, reply: Parcel): Boolean {
        var handled = 0
        if (code == 1) {
            val delegate = MarkerDelegateStub.asInterface(data.readStrongBinder())
            ParcelUtil.enforceNoDataAvail(data)
            // Subclasses must also implement MarkerClickHost, or this cast throws
            // ClassCastException.
            val host = this as MarkerClickHost
            val marker = MarkerWrapper(delegate)
            val tree = (host.listener as MarkerClickAdapter).tree
            // The click counts as handled once a matching marker's callback or a click handler returns true
            for (feature in tree.features as ArrayList<MapFeature>) {
                if (feature is MarkerFeature && feature.marker == marker) {
                    val onClick = feature.onClick
                    // A null or false result lets the scan go on to the next feature.
                    if (onClick == null || onClick(marker) != true) {
                        continue
                    }
                } else {
                    if (feature !is MapClickFeature) {
                        continue
                    }
                    val onMarkerClick = feature.markerClick.value
                    if (onMarkerClick == null || onMarkerClick(marker) != true) {
                        continue
                    }
                }
                handled = 1
                break
            }
            reply.writeNoException()
            reply.writeInt(handled)
            return true
        }
        return false
    }
}
