/*
 * Supplies the pickup title string and click-and-collect icon as DeliveryOption resource ids.
 */
package app.order

import theme.omniful.hachiko.R

class PickupResources : DeliveryOption {
    override val titleRes = R.string.pickup
    override val iconRes = R.drawable.click_collect_icon
}
