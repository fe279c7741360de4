/*
 * Describes the click-and-collect service type: the pickup title, a description string and a
 * Lottie animation resource, with a bind step that does nothing.
 */
package app.service.type

import app.service.context.ServiceContext
import app.service.display.ServiceTypeDisplay
import theme.omniful.hachiko.R

class ClickAndCollectType : ServiceType, ServiceTypeDisplay {
    override val titleRes: Int
        get() = R.string.pickup

    override val descriptionRes: Int
        get() = R.string.start_adding_items_into_cart_and_collect_from_selected_panda_store

    override fun bind(context: ServiceContext) {
    }

    override val iconRes: Int
        get() = R.raw.click_and_collect
}
