/*
 * Shows a product picture as a tappable full-page Box, either as one image or as a thumbnail with
 * the full media stacked over it. The thumbnail goes through showImage, and the media is loaded by
 * Coil's AsyncImage on top of it.
 */
package image

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import app.ui.modifiers.clickable
import app.ui.showImage
import coil.compose.AsyncImage
import coil.request.ImageRequest

/**
 * A product picture filling its page. With [strThumbnailUrl], that smaller picture shows until
 * [strMediaUrl] has loaded over it; without one the skeleton placeholder does. A tap runs
 * [clickListener].
 */
@Composable
fun ProductImage(
    modifier: Modifier = Modifier,
    strMediaUrl: String,
    strThumbnailUrl: String?,
    contentScale: ContentScale,
    clickListener: () -> Unit
) {
    Box(modifier = modifier.fillMaxSize().clickable(clickListener)) {
        // A thumbnail equal to the media URL would load the same picture twice, so that case takes
        // the single-image path, as a null or empty thumbnail does.
        if (strThumbnailUrl.isNullOrEmpty() || strThumbnailUrl == strMediaUrl) {
            showImage(modifier = Modifier.fillMaxSize(), src = strMediaUrl, contentScale = contentScale)
        } else {
            showImage(modifier = Modifier.fillMaxSize(), src = strThumbnailUrl, contentScale = contentScale)
            // matchParentSize sizes it to the Box without changing how the Box measures itself,
            // and crossfade fades the sharp picture in over the thumbnail instead of swapping it
            // abruptly.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(strMediaUrl)
                    .crossfade(true)
                    .build(),
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = contentScale
            )
        }
    }
}
