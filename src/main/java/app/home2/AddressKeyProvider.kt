/*
 * Turns a list index into a key: the id of that variant's node, or a new random UUID whenever
 * addresses or any later step yields null.
 */
package app.home2

import app.product.OmfProductVariant
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.util.UUID

class AddressKeyProvider(
    private val addresses: SnapshotStateList<OmfProductVariant>?
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return addresses?.get(index)?.findVariantNode() ?.getId() ?: UUID.randomUUID()
    }
}
