/*
 * Maps a list index to that suggestion's id; a null id throws a NullPointerException.
 */
package address.sheet

import places.address.SearchSuggestion

class AddressKeySelector(
    private val addresses: List<SearchSuggestion>
) : Function1<Int, String> {
    override operator fun invoke(index: Int): String {
        return addresses[index].id!!
    }
}
