/*
 * Answers transaction code 1 of a my-location-button click interface by running the feature's
 * myLocationButtonClick callback. It replies with no exception and then 1 if the callback returned
 * true, otherwise 0; other codes return false.
 */
package app.maps.listener

import android.os.Parcel
import android.os.RemoteException
import app.hosts.HostWrapper
import app.maps.binder.ParcelUtil
import app.maps.binder.RemoteStub
import app.maps.feature.MyLocationButtonFeature
import app.maps.host.MyLocationButtonHost

public abstract class MyLocationButtonClickStub :
    RemoteStub("com.google.android.gms.maps.internal.IOnMyLocationButtonClickListener") {

    @Throws(RemoteException::class)
    final override fun handleTransaction(
        code: Int,
        data: Parcel,
        reply: Parcel
    ): Boolean {
        if (code != 1) {
            return false
        } else {
            val feature = ((this as MyLocationButtonHost).listener as HostWrapper).target as MyLocationButtonFeature
            val onClick = feature.listeners.myLocationButtonClick.value
            // A missing callback counts as not handled, so the reply is 0.
            val handled = if (onClick != null && onClick()) 1 else 0
            reply.writeNoException()
            val initToken = ParcelUtil.initToken
            reply.writeInt(handled)
            return true
        }
    }
}
