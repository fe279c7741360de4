/*
 * Maps an index to its suggestion's id; a null id throws.
 */
package address.sheet

import places.address.SearchSuggestion

internal class AddressLabelMapper(private val labels: List<SearchSuggestion>) : (Int) -> String {
    override fun invoke(index: Int): String = labels[index].id!!
}
