/*
 * Presents a view to accessibility services as a clickable node tied to the story WebView, whose
 * click action runs the supplied lambda.
 */
package stories

import android.os.Bundle
import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class StoryAccessibilityDelegate (val owner: StoryFragment,
                                  val label: String,
                                  val action: () -> Unit
) :AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfoCompat
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        // associate nodeInfo with the story WebView's nodeInfo
        info.setSource(owner.webView)
        // Announces a click action with the given label so services can offer it to the user;
        // performAccessibilityAction below handles it.
        info.addAction(
            AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                AccessibilityNodeInfoCompat.ACTION_CLICK,
                label
            )
        )
    }

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        return when (action) {
            AccessibilityNodeInfoCompat.ACTION_CLICK -> {
                // The lambda runs instead of any default click handling, and returning true
                // reports the action as handled.
                this.action.invoke()
                true
            }

            else -> {
                // Every other action keeps its default behaviour.
                super.performAccessibilityAction(host, action, args)
            }
        }
    }
}
