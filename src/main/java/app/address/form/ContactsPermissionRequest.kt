package app.address.form

import android.Manifest
import e.j_2
import zw.i0_2

class ContactsPermissionRequest(
    val requester: j_2<String, Boolean>
) {
    suspend fun i0_2.execute() {
        // Passes only the READ_CONTACTS permission name; any returned value goes unused.
        requester.a(Manifest.permission.READ_CONTACTS)
    }
}
