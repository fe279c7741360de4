/*
 * Forwards a selection to onItemSelected using the entry captured at index, not the suggestion
 * passed to invoke, which is ignored.
 */
package address.sheet

import places.address.OMFAddress
import places.address.SearchSuggestion

class AddressSelectCallback(
    private val index: Int,
    private val addresses: List<SearchSuggestion>,
    private val onItemSelected: (OMFAddress) -> Unit
) : Function1<SearchSuggestion, Unit> {
    override operator fun invoke(searchSuggestion: SearchSuggestion) {
        val omfAddress = this.addresses[this.index]
        // Entries that are not OMFAddress are dropped without any callback.
        if (omfAddress is OMFAddress) {
            this.onItemSelected.invoke(omfAddress)
        }
    }
}
