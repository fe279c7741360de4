package app.orderdetail

import androidx.compose.ui.graphics.Color

/**
 * textRes and iconRes hold Android resource ids, not literal values.
 */
interface OrderTypeStyle {

    val textRes: Int

    /** [textRes] as the order card and the order status read it. */
    val labelRes: Int get() = textRes
    val titleRes: Int get() = textRes

    val iconRes: Int

    val color: Color
}
