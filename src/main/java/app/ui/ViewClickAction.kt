/*
 * Callable that hides the view's soft keyboard, then runs the callback.
 */
package app.ui

import android.view.View
import app.util.ViewUtils

class ViewClickAction(
    private val view: View,
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        ViewUtils.hideKeyboard(view)
        callback()
    }
}
