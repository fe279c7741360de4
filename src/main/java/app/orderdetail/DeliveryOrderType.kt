/*
 * OrderTypeStyle for delivery orders: the delivery string, a scheduled-order drawable and a fixed
 * colour constant; labelRes and titleRes fall back to textRes.
 */
package app.orderdetail

import androidx.compose.ui.graphics.Color
import theme.omniful.hachiko.R

class DeliveryOrderType : OrderTypeStyle {

    override val textRes: Int
        get() = R.string.delivery

    override val iconRes: Int
        get() = R.drawable.scheduled_order_icon

    override val color: Color
        get() = Color(0xFFD55FFF)
}
