/*
 * Requests READ_CONTACTS through the given launcher when execute runs.
 */
package app.address.form

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import kotlinx.coroutines.CoroutineScope

class ContactsPermissionRequest(
    val requester: ManagedActivityResultLauncher<String, Boolean>
) {
    suspend fun CoroutineScope.execute() {
        // Returns at once; the grant result reaches the launcher's own callback.
        requester.launch(Manifest.permission.READ_CONTACTS)
    }
}
