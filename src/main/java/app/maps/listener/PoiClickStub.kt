/*
 * Answers transaction code 1 of a point-of-interest click interface. It reads a PointOfInterest,
 * which may be null, hands it to the PoiFeature callback reached through the host's listener, and
 * replies with no exception; other codes return false.
 */
package app.maps.listener

import android.os.Parcel
import android.os.RemoteException
import app.maps.binder.ParcelUtil
import app.maps.binder.RemoteStub
import app.maps.host.PoiHost
import app.poi.PoiFeature
import com.google.android.gms.maps.model.PointOfInterest

public abstract class PoiClickStub :
    RemoteStub("com.google.android.gms.maps.internal.IOnPoiClickListener") {

    @Throws(RemoteException::class)
    final override fun handleTransaction(
        code: Int,
        data: Parcel,
        reply: Parcel
    ): Boolean {
        if (code != 1) {
            return false
        } else {
            val poi = ParcelUtil.readParcelable(data, PointOfInterest.CREATOR) as PointOfInterest?
            ParcelUtil.enforceNoDataAvail(data)
            // Subclasses must implement PoiHost and carry a PoiFeature listener, or these casts
            // throw.
            val onClick = ((this as PoiHost).listener as PoiFeature).callback as Function1<PointOfInterest?, Any?>
            onClick(poi)
            reply.writeNoException()
            return true
        }
    }
}
