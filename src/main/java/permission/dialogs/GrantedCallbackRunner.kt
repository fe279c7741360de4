/*
 * Holds a grant callback and invokes it from a suspending context.
 */
package permission.dialogs

class GrantedCallbackRunner(private val onGranted: () -> Unit) {
    suspend fun run() {
        onGranted()
    }
}
