/*
 * Answers transaction code 1 of a polyline click interface. It resolves the binder to a
 * PolylineDelegate, wraps it in a PolylineWrapper and offers it, in list order, to each
 * MapClickFeature's polylineClick callback in the tree held by the host's PolylineClickAdapter.
 * The first true result ends the loop, but the reply is the same either way: no exception and no
 * further value. Other codes return false.
 */
package app.maps.listener

import android.os.Parcel
import android.os.RemoteException
import app.maps.binder.ParcelUtil
import app.maps.binder.PolylineDelegate
import app.maps.binder.PolylineDelegateProxy
import app.maps.binder.RemoteStub
import app.maps.feature.MapClickFeature
import app.maps.feature.MapFeature
import app.maps.feature.PolylineClickAdapter
import app.maps.feature.PolylineFeature
import app.maps.host.PolylineHost
import app.maps.model.PolylineWrapper

public abstract class PolylineClickStub :
    RemoteStub("com.google.android.gms.maps.internal.IOnPolylineClickListener") {

    @Throws(RemoteException::class)
    final override fun handleTransaction(code: Int, data: Parcel, reply: Parcel): Boolean {
        if (code == 1) {
            val delegate: PolylineDelegate? = data.readStrongBinder()?.let { binder ->
                val iface = binder.queryLocalInterface(
                    "com.google.android.gms.maps.model.internal.IPolylineDelegate"
                )
                // In-process delegates are used as they are, while a remote binder gets a
                // PolylineDelegateProxy. With a null binder, the wrapper holds a null delegate.
                if (iface is PolylineDelegate) iface else PolylineDelegateProxy(binder)
            }
            ParcelUtil.enforceNoDataAvail(data)
            val host = this as PolylineHost
            val polyline = PolylineWrapper(delegate)
            val tree = (host.listener as PolylineClickAdapter).tree
            for (feature in tree.features as ArrayList<MapFeature>) {
                // Never true: the wrapper was just created
                if (feature is PolylineFeature && null == polyline) {
                    continue
                }
                if (feature !is MapClickFeature) {
                    continue
                }
                val onPolylineClick = feature.polylineClick.value
                if (onPolylineClick != null && onPolylineClick(polyline) == true) {
                    break
                }
            }
            reply.writeNoException()
            return true
        }
        return false
    }
}
