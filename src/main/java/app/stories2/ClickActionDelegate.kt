package app.stories2

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import f5.a_2
import g5.x_2

/**
 * Gives the host view an accessibility click labelled with label. The click runs action.
 */
internal class ClickActionDelegate(
        private val label: String,
        private val action: () -> Unit,
) : a_2() {

    override fun d(
        host: View,
        info: x_2
    ) {
        a_5.onInitializeAccessibilityNodeInfo(host, info.a)
        info.b(
            x_2.a_2(
                AccessibilityNodeInfo.ACTION_CLICK,
                this.label
            )
        )
        info.n(this.label)
    }

    override fun h(
        host: View,
        action: Int,
        args: Bundle?
    ): Boolean {
        // Only ACTION_CLICK is handled here, and it reports true. Every other action goes to the
        // superclass.
        return if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            this.action.invoke()
            true
        } else {
            super.h(host, action, args)
        }
    }
}
