package app.home2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.navigation.AppNavigatorHolder
import app.theme.AppTypography
import app.ui.modifiers.clickable
import app.ui.showImage
import app.widget.model.ContentType
import com.network.core.dto.pages.Component
import theme.omniful.hachiko.R

/**
 * The picture of a grid element: its image, or the poster of a video with a play mark. A tap
 * opens the element's link.
 */
@Composable
private fun GridElementPicture(modifier: Modifier, element: Component, contentScale: ContentScale) {
    val router = AppNavigatorHolder.appNavigator.current
    val value = element.value
    Box(
        modifier = modifier.clickable { value?.action?.let(router::handleUrl) },
        contentAlignment = Alignment.Center
    ) {
        showImage(modifier = Modifier.fillMaxWidth(), src = value?.imageSrc ?: "local.placeholder", contentScale = contentScale)
        if (element.type == ContentType.video || element.type == ContentType.external_video) {
            Image(
                painter = painterResource(R.drawable.play_icon),
                contentDescription = null,
                modifier = Modifier.size(32.dp)
            )
        }
    }
}

/**
 * The title under a grid element, when it has one.
 */
@Composable
private fun GridElementTitle(element: Component) {
    if (element.type == ContentType.image_with_title) {
        element.value?.title?.takeIf { it.isNotBlank() }?.let {
            Text(
                text = it,
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                textAlign = TextAlign.Center,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = AppTypography.regular12()
            )
        }
    }
}

/**
 * An element of a grid in circles style: a round picture of the given [ratio], titled beneath.
 */
@Composable
fun renderVideoElement(modifier: Modifier, element: Component, ratio: Float) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        GridElementPicture(
            Modifier.fillMaxWidth().aspectRatio(ratio).clip(CircleShape),
            element,
            ContentScale.Crop
        )
        GridElementTitle(element)
    }
}

/**
 * An element of a grid without a style, drawn at its own width to height [ratio]. An element
 * without a usable size is drawn square.
 */
@Composable
fun renderGridItem(modifier: Modifier, element: Component, ratio: Float) {
    val aspectRatio = if (ratio.isFinite() && ratio > 0f) ratio else 1f
    Column(modifier = modifier) {
        GridElementPicture(
            Modifier.fillMaxWidth().aspectRatio(aspectRatio),
            element,
            ContentScale.Crop
        )
        GridElementTitle(element)
    }
}

/**
 * An element of a grid in gallery style: a picture with rounded corners of [cornerRadius] dp, in
 * the configured [imageRatio] (square when none is set).
 */
@Composable
fun renderImageElement(modifier: Modifier, element: Component, cornerRadius: Float, imageRatio: Float?) {
    Column(modifier = modifier) {
        GridElementPicture(
            Modifier
                .fillMaxWidth()
                .aspectRatio(imageRatio ?: 1f)
                .clip(RoundedCornerShape(cornerRadius.dp)),
            element,
            ContentScale.Crop
        )
        GridElementTitle(element)
    }
}
