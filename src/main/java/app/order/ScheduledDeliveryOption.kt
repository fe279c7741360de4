/*
 * Scheduled delivery choice, supplying the delivery title string and its icon drawable.
 */
package app.order

import theme.omniful.hachiko.R

class ScheduledDeliveryOption : DeliveryOption {
    override val titleRes: Int
        get() = R.string.delivery

    override val iconRes: Int
        get() = R.drawable.scheduled_delivery_icon
}
