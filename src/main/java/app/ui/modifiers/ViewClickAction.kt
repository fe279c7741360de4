/*
 * Wraps a click handler so the keyboard for the given view is hidden first, then the handler runs.
 */
package app.ui.modifiers

import android.view.View
import app.util.ViewUtils

class ViewClickAction(
    private val view: View,
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        ViewUtils.hideKeyboard(view)
        onClick()
    }
}
