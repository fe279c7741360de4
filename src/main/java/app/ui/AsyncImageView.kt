/*
 * Shows an image named by a string: a "local." prefix picks a bundled drawable by name and draws
 * it at once, and any other string goes to Coil as an ImageRequest that AsyncImage loads in the
 * background.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.content.res.Resources
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import logging.Logger
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.memory.MemoryCache
import coil.request.CachePolicy
import coil.request.ImageRequest
import kotlinx.coroutines.Dispatchers
import theme.omniful.hachiko.R

@SuppressLint("DiscouragedApi")
@Composable
fun showImage(
    modifier: Modifier = Modifier,
    src: String,
    contentScale: ContentScale = ContentScale.Fit
) {
    Logger.log(src)
    val context: Context = LocalContext.current
    // For example, "local.skeleton" looks up the drawable named skeleton in this app's package.
    if (src.startsWith("local.")) {
        val resourceName: String = src.removePrefix("local.")
        // getIdentifier returns 0 for an unknown name, and takeIf turns that into null, so a
        // missing drawable draws nothing.
        val resID = try {
            context.resources.getIdentifier(resourceName, "drawable", context.packageName)
                .takeIf { it != 0 }
        } catch (e: Resources.NotFoundException) {
            null
        }
        if (resID != null) {
            Image(
                painter = painterResource(id = resID),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
    } else {
        // The raw src is both the memory and the disk cache key, so the same string reuses the
        // cached image, and the skeleton drawable shows while loading.
        val imageRequest = ImageRequest.Builder(context)
            .data(src)
            .memoryCacheKey(MemoryCache.Key(src))
            .diskCacheKey(src)
            .placeholder(R.drawable.skeleton)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .dispatcher(Dispatchers.IO)
            .decoderFactory(
                if (SDK_INT >= Build.VERSION_CODES.P) {
                    // From API 28 the platform ImageDecoder decodes the image; older versions use
                    // Coil's GIF decoder instead.
                    ImageDecoderDecoder.Factory()
                } else {
                    GifDecoder.Factory()
                }
            ).build()

        // Unlike the local branch, this branch fills all available space, and the image matches
        // that box.
        Box(modifier = modifier.fillMaxSize()) {
            AsyncImage(
                model = imageRequest,
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = contentScale
            )
        }
    }
}
