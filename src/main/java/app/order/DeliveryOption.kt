/*
 * Sealed type for delivery choices exposing string and drawable resource ids.
 */
package app.order

sealed interface DeliveryOption {
    val titleRes: Int
    val iconRes: Int
}
