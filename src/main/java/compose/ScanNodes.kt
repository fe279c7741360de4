/*
 * Walks a view tree depth first and collects each view whose runtime class is exactly Compose's
 * Android host view, parents before their children.
 */
package compose

import android.view.View
import android.view.ViewGroup

/**
 * Finds where Compose content is shown.
 */
object ScanNodes {
    private const val COMPOSE_VIEW = "androidx.compose.ui.platform.AndroidComposeView"

    /**
     * The views hosting Compose content under [node], outermost first.
     */
    @JvmStatic
    fun collect(node: ScanNode): List<View> {
        val hosts = ArrayList<View>()
        when (node) {
            is ScanNode.ViewRoot -> collectHosts(node.view, hosts)
        }
        return hosts
    }

    private fun collectHosts(view: View, hosts: MutableList<View>) {
        // The class name must match exactly, so a subclass of the host view is not collected. A
        // matched host is still searched for nested hosts.
        if (view.javaClass.name == COMPOSE_VIEW) {
            hosts.add(view)
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                collectHosts(view.getChildAt(i), hosts)
            }
        }
    }
}
