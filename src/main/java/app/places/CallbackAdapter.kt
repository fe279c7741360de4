/*
 * Forwards each successful task result, of any type, to the wrapped handler function.
 */
package app.places

import com.google.android.gms.tasks.OnSuccessListener

class CallbackAdapter(
    private val handler: (Any?) -> Unit
) : OnSuccessListener<Any?> {
    override fun onSuccess(value: Any?) {
        handler(value)
    }
}
