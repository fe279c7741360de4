package tracking

import android.view.View
import java.lang.ref.WeakReference

/**
 * A view registered to be hidden from session capture, with the screen it was registered on. The
 * view is held weakly, so a registration does not keep a closed screen's views alive.
 */
class Tracker(view: View, @JvmField val screenName: String?) {
    @JvmField
    val viewRef = WeakReference(view)

    /**
     * A disabled registration stays listed but no longer hides its view.
     */
    @JvmField
    var enabled = true
}
