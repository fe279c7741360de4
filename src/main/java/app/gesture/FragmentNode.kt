package app.gesture

/**
 * A fragment in a fragment tree, by name, with the fragments it holds.
 */
class FragmentNode {
    var name: String? = null
    var children: List<FragmentNode> = emptyList()
}
