/*
 * Hands each failed task's exception message to IgnoreStringAction as text; a null message arrives
 * as the string "null".
 */
package app.places

import address.sheet.IgnoreStringAction
import com.google.android.gms.tasks.OnFailureListener

class ErrorListener : OnFailureListener {

    private val onError: (String) -> Unit =
        IgnoreStringAction

    override fun onFailure(e: Exception) {
        onError.invoke(e.message.toString())
    }
}
