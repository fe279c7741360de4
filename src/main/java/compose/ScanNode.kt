package compose

import android.view.View

/**
 * A place to start looking for composables.
 */
sealed class ScanNode {
    /**
     * The view tree under [view].
     */
    class ViewRoot(val view: View) : ScanNode()
}
