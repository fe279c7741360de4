/*
 * Turns a fragment and the fragments nested under it into a FragmentNode tree, naming each node
 * from a map the caller supplies. buildTree recurses through each child's own fragment manager, so
 * the tree's depth follows the real nesting of fragments. Before visiting each child, it makes
 * sure the shared DependencyContainer exists and calls prepare on it.
 */
package app.gesture

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import core.SdkCore
import state.SessionContext

/**
 * Builds a hierarchical representation of a Fragment and it's children.
 */
object FragmentTreeBuilder : Any() {
    /**
     * Recursively builds a FragmentNode tree from the given [currentFragment], using the provided
     * [fragmentNames] to resolve names.
     */
    fun buildTree(
        subFragments: List<Fragment>,
        currentFragment: Fragment,
        fragmentNames: HashMap<Fragment, String?>,
    ): FragmentNode {
        val node: FragmentNode = FragmentNode()
        // A fragment that is missing from fragmentNames gets a null name instead of causing an
        // error.
        node.name = fragmentNames[currentFragment]
        val children: ArrayList<FragmentNode> = ArrayList()
        val fragmentIterator: Iterator<*> = subFragments.iterator()
        while (fragmentIterator.hasNext()) {
            val child: Fragment = fragmentIterator.next() as Fragment
            // Lazily create the shared container
            if (DependencyContainer.instance == null) {
                DependencyContainer.instance = DependencyContainer(
                    SdkCore.getInstance(),
                    SessionContext.getInstance()
                )
            }
            val container: DependencyContainer = DependencyContainer.instance!!
            container.prepare()
            val fragmentManager: FragmentManager? = FragmentHelper.getFragmentManager(child)
            // A child without a fragment manager is skipped, so it produces no node at all, not
            // even a leaf.
            if (fragmentManager != null) {
                val subFragments: List<Fragment> = fragmentManager.fragments
                // The child's own fragments become the next level; an empty list gives a node with
                // no children and ends that branch.
                children.add(this.buildTree(subFragments, child, fragmentNames))
            }
        }
        node.children = children
        return node
    }
}
