/*
 * Looks up the address at the position, so a bad index throws, then always returns null.
 */
package address.screen

import places.address.OMFAddress

internal class AddressItemPlaceholder(private val addresses: List<OMFAddress>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        addresses[index]
        return null
    }
}
