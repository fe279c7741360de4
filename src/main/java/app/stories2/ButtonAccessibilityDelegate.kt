package app.stories2

import android.view.View
import android.widget.Button
import accessibility.ViewAccessibilityBase
import accessibilitynode.NodeInfo

class ButtonAccessibilityDelegate : ViewAccessibilityBase() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: NodeInfo) {
        originalDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo)
        // Runs after the default initialization, so the class name reported for the node is
        // Button's qualified name.
        info.setClassName(Button::class.qualifiedName)
    }
}
