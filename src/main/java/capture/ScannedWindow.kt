package capture

import android.view.View
import java.lang.ref.WeakReference

/**
 * A window found on screen, by its root view; held weakly, as the window may close.
 */
class ScannedWindow(view: View) {
    @JvmField
    val viewRef = WeakReference(view)
}
