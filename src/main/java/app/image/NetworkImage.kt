package app.image

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.request.ImageRequest
import theme.omniful.hachiko.R

/**
 * The picture at [url], described by [title] for accessibility. The skeleton shows while it
 * loads; [onSuccess] runs once it has been drawn.
 */
@Composable
fun NetworkImage(
    modifier: Modifier = Modifier,
    url: String,
    title: String?,
    contentScale: ContentScale = ContentScale.Fit,
    onSuccess: () -> Unit = {},
) {
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(url)
            .placeholder(R.drawable.skeleton)
            .build(),
        contentDescription = title,
        modifier = modifier,
        contentScale = contentScale,
        onSuccess = { onSuccess() },
    )
}
