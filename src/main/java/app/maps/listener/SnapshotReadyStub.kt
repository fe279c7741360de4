/*
 * Receives a finished map snapshot over binder and stores it as the session snapshot in SdkCore's
 * session store. Code 1 carries the Bitmap itself in the parcel, while code 2 carries a binder
 * that SnapshotBitmapUtil turns into a Bitmap. Both cases replace any earlier snapshot, even with
 * null, and reply with no exception. Any other code returns false.
 */
package app.maps.listener

import android.graphics.Bitmap
import android.os.Parcel
import android.os.RemoteException
import core.SdkCore
import app.maps.binder.ParcelUtil
import app.maps.binder.RemoteStub
import app.maps.wrapper.SnapshotBinder
import app.maps.wrapper.SnapshotBitmapUtil

public abstract class SnapshotReadyStub :
    RemoteStub("com.google.android.gms.maps.internal.ISnapshotReadyCallback") {

    @Throws(RemoteException::class)
    final override fun handleTransaction(code: Int, data: Parcel, reply: Parcel): Boolean {
        return when (code) {
            1 -> {
                val bitmap = ParcelUtil.readParcelable(data, Bitmap.CREATOR) as Bitmap?
                ParcelUtil.enforceNoDataAvail(data)
                SdkCore.getInstance().sessionStore.snapshot = bitmap
                reply.writeNoException()
                true
            }
            2 -> {
                val wrapped = SnapshotBinder.Stub.asInterface(data.readStrongBinder())
                ParcelUtil.enforceNoDataAvail(data)
                val bitmap = SnapshotBitmapUtil.decode(wrapped) as Bitmap?
                SdkCore.getInstance().sessionStore.snapshot = bitmap
                reply.writeNoException()
                true
            }
            else -> false
        }
    }
}
