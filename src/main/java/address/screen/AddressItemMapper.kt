/*
 * Turns a list position into the text AddressTextMapper gives for that address.
 */
package address.screen

import places.address.OMFAddress

internal class AddressItemMapper(private val addresses: List<OMFAddress>) : (Int) -> String {
    override fun invoke(index: Int): String = AddressTextMapper(addresses[index])
}
