/*
 * Returns the address id, throwing NullPointerException when id is null.
 */
package address.screen

import places.address.OMFAddress

internal object AddressTextMapper : (OMFAddress) -> String {
    override fun invoke(address: OMFAddress): String = address.id!!
}
