package app.network

/** Whether the shop lets customers collect their orders at a store. */
object PickupUtils {

    fun hasPickup(): Boolean = NetworkPreference.hasPickup()
}
