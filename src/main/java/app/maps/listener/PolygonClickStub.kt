/*
 * Answers transaction code 1 of a polygon click interface. It turns the incoming binder into a
 * PolygonDelegate, wraps it in a PolygonWrapper and passes it to the polygonClick callback of each
 * MapClickFeature in the FeatureTree behind the host's ClickAdapter listener. Scanning stops at
 * the first callback that returns true. The reply carries only the no-exception marker, with no
 * handled flag, and other codes return false.
 */
package app.maps.listener

import android.os.Parcel
import android.os.RemoteException
import app.maps.binder.ParcelUtil
import app.maps.binder.PolygonDelegate
import app.maps.binder.PolygonDelegateProxy
import app.maps.binder.RemoteStub
import app.maps.feature.ClickAdapter
import app.maps.feature.FeatureTree
import app.maps.feature.MapClickFeature
import app.maps.feature.MapFeature
import app.maps.feature.PolygonFeature
import app.maps.host.PolygonHost
import app.maps.model.PolygonWrapper

public abstract class PolygonClickStub :
    RemoteStub("com.google.android.gms.maps.internal.IOnPolygonClickListener") {

    @Throws(RemoteException::class)
    final override fun handleTransaction(code: Int, data: Parcel, reply: Parcel): Boolean {
        if (code == 1) {
            // queryLocalInterface returns the delegate object directly when it lives in this
            // process; otherwise a PolygonDelegateProxy forwards calls over the binder. A null
            // binder leaves the delegate null, yet a wrapper is still built around it.
            val delegate: PolygonDelegate? = data.readStrongBinder()?.let { binder ->
                val iface = binder.queryLocalInterface(
                    "com.google.android.gms.maps.model.internal.IPolygonDelegate"
                )
                if (iface is PolygonDelegate) iface else PolygonDelegateProxy(binder)
            }
            ParcelUtil.enforceNoDataAvail(data)
            val host = this as PolygonHost
            val polygon = PolygonWrapper(delegate)
            val tree = (host.listener as ClickAdapter).target as FeatureTree
            for (feature in tree.features as ArrayList<MapFeature>) {
                // Never true: the wrapper was just created
                if (feature is PolygonFeature && null == polygon) {
                    continue
                }
                if (feature !is MapClickFeature) {
                    continue
                }
                val onPolygonClick = feature.polygonClick.value
                if (onPolygonClick != null && onPolygonClick(polygon) == true) {
                    break
                }
            }
            reply.writeNoException()
            return true
        }
        return false
    }
}
