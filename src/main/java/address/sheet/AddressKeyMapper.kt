/*
 * Turns a list index into the id of the suggestion at that index; a null id throws.
 */
package address.sheet

import places.address.SearchSuggestion

internal class AddressKeyMapper(private val labels: List<SearchSuggestion>) : (Int) -> String {
    override fun invoke(index: Int): String {
        val item = labels[index]
        return item.id!!
    }
}
