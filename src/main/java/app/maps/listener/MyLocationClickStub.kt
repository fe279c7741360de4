/*
 * Answers transaction code 1 of a my-location click interface. It reads an optional Location from
 * the parcel, passes it to the callback held by the host's MyLocationFeature listener, then
 * replies with no exception; other codes return false.
 */
package app.maps.listener

import android.location.Location
import android.os.Parcel
import android.os.RemoteException
import app.location.MyLocationFeature
import app.maps.binder.ParcelUtil
import app.maps.binder.RemoteStub
import app.maps.host.MyLocationHost

public abstract class MyLocationClickStub :
    RemoteStub("com.google.android.gms.maps.internal.IOnMyLocationClickListener") {

    @Throws(RemoteException::class)
    final override fun handleTransaction(
        code: Int,
        data: Parcel,
        reply: Parcel
    ): Boolean {
        if (code != 1) {
            return false
        } else {
            val location = ParcelUtil.readParcelable(data, Location.CREATOR) as Location?
            ParcelUtil.enforceNoDataAvail(data)
            val onClick = ((this as MyLocationHost).listener as MyLocationFeature).callback as Function1<Location?, Any?>
            // The callback's result is discarded, and the reply holds no value after the
            // no-exception marker.
            onClick(location)
            reply.writeNoException()
            return true
        }
    }
}
