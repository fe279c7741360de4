/*
 * Draws a full-width 16dp strip filled with the optional Background's hex colour, or white when
 * none is given. When an image is present, it is overlaid and stretched to the strip's bounds.
 */
package background

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.ui.AsyncImageView
import com.network.core.dto.pages.Background

@Composable
fun BackgroundBanner(
    modifier: Modifier,
    background: Background?
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = if (background?.color != null) {
                    // A null background and a background with a null color both take the white
                    // branch below.
                    AppColors.fromHex(background.color)
                } else {
                    Color.White
                }
            )
            .height(16.dp),

        contentAlignment = Alignment.Center
    ) {
        // The image is drawn inside the Box after the fill, so it sits on top of the colour;
        // matchParentSize sizes it to the strip without changing the strip's height.
        background?.image?.let {
            AsyncImageView.showImage(
                modifier = Modifier
                    .matchParentSize(),
                imageUrl = it
            )
        }
    }
}
