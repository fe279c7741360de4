/*
 * Returns the id of the suggestion at the given list index, and throws if that id is null.
 */
package address.sheet

import places.address.SearchSuggestion

class AddressKeyLookup(
    private val addresses: List<SearchSuggestion>
) : Function1<Int, String> {
    override operator fun invoke(index: Int): String {
        return addresses[index].id!!
    }
}
