/*
 * Gives images and text labels one shared 64dp rounded off-white tile. showImage and showText each
 * wrap their content in showBoxed, which sizes, clips and colours the box and centres whatever it
 * is given.
 */
package app.order

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun showImage(imageUrl: String) {
    showBoxed { TextCaption(imageUrl) }
}

@Composable
fun showText(text: String) {
    showBoxed { PrefixedText(text) }
}

@Composable
fun showBoxed(boxScope: @Composable () -> Unit) {
    // One shape instance drives both the clip and the background, so their corners match.
    val shape = RoundedCornerShape(4.dp)
    Box(
        modifier = Modifier
            .width(64.dp)
            .height(64.dp)
            .clip(shape)
            .background(AppColors.offWhite, shape),
        contentAlignment = Alignment.Center,
        content = { boxScope() }
    )
}
