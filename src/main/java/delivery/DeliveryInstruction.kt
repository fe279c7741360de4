package delivery

import android.content.Context
import theme.omniful.hachiko.R

/**
 * What the customer asked of the courier, kept between orders: the three toggles of the cart, a
 * free note and the code of the order they were last sent with.
 */
data class DeliveryInstruction(
    val doorstep: Boolean = false,
    val doNotRing: Boolean = false,
    val bewareOfDog: Boolean = false,
    val notes: String? = null,
    val orderCode: String? = null,
) {
    /**
     * The note sent with the checkout: each chosen instruction on a line of its own, then the
     * customer's note; null when nothing was chosen or written.
     */
    fun buildDeliveryNote(context: Context): String? {
        val lines = ArrayList<String>()
        if (doorstep) lines.add(context.getString(R.string.leave_at_the_doorstep))
        if (doNotRing) lines.add(context.getString(R.string.don_t_ring_the_door_bell))
        if (bewareOfDog) lines.add(context.getString(R.string.be_aware_of_dog))
        if (!notes.isNullOrBlank()) lines.add(notes)
        return if (lines.isEmpty()) null else lines.joinToString("\n")
    }
}
