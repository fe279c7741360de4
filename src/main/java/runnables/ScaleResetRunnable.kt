package runnables

import android.view.View

/**
 * Puts a pressed story item back to its full size.
 */
class ScaleResetRunnable(private val view: View) : Runnable {
    override fun run() {
        view.scaleX = 1f
        view.scaleY = 1f
    }
}
