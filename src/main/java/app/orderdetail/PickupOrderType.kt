/*
 * OrderTypeStyle for pickup orders: the pickup string, a click-and-collect drawable and a fixed
 * colour constant.
 */
package app.orderdetail

import androidx.compose.ui.graphics.Color
import theme.omniful.hachiko.R

class PickupOrderType : OrderTypeStyle {
    override val textRes: Int
        get() = R.string.pickup

    override val iconRes: Int
        get() = R.drawable.click_and_collect_order_icon

    override val color: Color
        get() = Color(0xFF0082FB)
}
