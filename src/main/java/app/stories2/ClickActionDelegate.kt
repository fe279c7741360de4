/*
 * Accessibility delegate that adds a click action labelled with the given text and also makes that
 * text the view's content description. When an accessibility service performs a click, it runs the
 * supplied lambda.
 */
package app.stories2

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

internal class ClickActionDelegate(
        private val label: String,
        private val action: () -> Unit,
) : AccessibilityDelegateCompat() {

    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfoCompat
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.addAction(
            AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                AccessibilityNodeInfo.ACTION_CLICK,
                this.label
            )
        )
        info.contentDescription = this.label
    }

    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: Bundle?
    ): Boolean {
        // ACTION_CLICK is handled here and reported as done without calling super, so the view's
        // default accessibility click handling does not run; other actions go to super.
        return if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            this.action.invoke()
            true
        } else {
            super.performAccessibilityAction(host, action, args)
        }
    }
}
