/*
 * Flips content horizontally when the default locale is right-to-left, checked once when the
 * modifier is built.
 */
package app.ui.modifiers

import android.text.TextUtils
import android.view.View
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import java.util.Locale

fun Modifier.mirrorForRtl(): Modifier = if (
    TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
) {
    graphicsLayer(scaleX = -1f, scaleY = 1f)
} else {
    this
}
