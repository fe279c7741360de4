package app.widget.entity

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import app.ui.modifiers.clickable
import image.ImageComponent

/**
 * A picture of a banner row, loaded from [imageUrl] with its [title] over it; a tap runs
 * [onClick].
 */
@Composable
fun UrlImage(
    modifier: Modifier,
    imageUrl: String,
    title: String?,
    contentScale: ContentScale = ContentScale.Crop,
    onClick: () -> Unit
) {
    Box(modifier = modifier) {
        ImageComponent(src = imageUrl, title = title, contentScale = contentScale, onClick = onClick)
    }
}
