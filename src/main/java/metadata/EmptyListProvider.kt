/*
 * Returns an empty read-only list on every call.
 */
package metadata

object EmptyListProvider : () -> List<Any> {
    override fun invoke(): List<Any> {
        return listOf()
    }
}
