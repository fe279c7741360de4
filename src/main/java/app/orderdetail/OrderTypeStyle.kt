package app.orderdetail

import androidx.compose.ui.graphics.Color

/**
 * textRes and iconRes hold Android resource ids, not literal values.
 */
interface OrderTypeStyle {

    val textRes: Int

    val iconRes: Int

    val color: Color
}
