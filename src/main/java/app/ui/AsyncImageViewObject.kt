package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

/**
 * The app's image view: a drawable named `local.<name>` or a picture loaded from a URL, cached on
 * disk by its address.
 */
object AsyncImageView {
    @Composable
    fun showImage(
        modifier: Modifier = Modifier,
        imageUrl: String,
        contentScale: ContentScale = ContentScale.Fit
    ) = showImage(modifier = modifier, src = imageUrl, contentScale = contentScale)

    @Composable
    operator fun invoke(
        modifier: Modifier = Modifier,
        imageSrc: String,
        contentScale: ContentScale = ContentScale.Fit
    ) = showImage(modifier = modifier, src = imageSrc, contentScale = contentScale)
}
