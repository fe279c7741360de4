/*
 * Draws a 64dp rounded tile that loads an image from the given string and fits it inside a white
 * area with a light grey frame.
 */
package app.order

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.ui.AsyncImageView
@Composable
fun TextCaption(text: String) {
    // The grey background is painted before the 2dp padding and the white one after it, so a 2dp
    // grey ring stays visible around a 60dp white square.
    Box(
        modifier = Modifier
            .size(64.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(Color(0xFFF8F8F8), RoundedCornerShape(4.dp))
            .padding(2.dp)
            .background(Color.White, RoundedCornerShape(4.dp)),
        contentAlignment = Alignment.Center
    ) {
        AsyncImageView.showImage(imageUrl = text, contentScale = ContentScale.Fit)
    }
}
