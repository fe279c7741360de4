package app.util

import android.content.Context
import android.view.View
import app.context.ActivityUtils

/**
 * View helpers the screens run around taps: closing the soft keyboard and restarting the screen.
 */
object ViewUtils {

    /** Hides the soft keyboard open for the view's window. */
    fun hideKeyboard(view: View) = view.hideKeyboard()

    /** A button was tapped: the keyboard closes before its action runs. */
    fun onButtonClick(view: View) = view.hideKeyboard()

    /** Runs before a text button's action: the keyboard closes first. */
    fun beforeClick(view: View) = view.hideKeyboard()

    /** Closes the keyboard once the screen's work is done. */
    fun hide(view: View) = view.hideKeyboard()

    /** Closes the keyboard of the screen behind [context], once a choice has been made in a sheet. */
    fun refresh(context: Context) {
        ActivityUtils.findActivity(context)?.currentFocus?.hideKeyboard()
    }

    /** Recreates the screen behind [context], so it is built again with the new language. */
    fun restart(context: Context) {
        ActivityUtils.findActivity(context)?.recreate()
    }

    /** The language menu restarts the screen under this name. */
    fun restartActivity(context: Context) = restart(context)
}
