package app.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.media3.common.Player
import app.ui.showImage
import com.network.core.dto.pages.Component
import player.VideoController

/**
 * The poster of a video that is not playing, loaded from [imageUrl].
 */
@Composable
fun StoryViewHelper(modifier: Modifier, contentScale: ContentScale, imageUrl: String) =
    showImage(modifier = modifier, src = imageUrl, contentScale = contentScale)

/**
 * A banner row's video [config] played by [videoController]'s [player]. [onDismiss] runs when
 * playback ends, [onFullScreen] when the full-screen button is pressed.
 */
@Composable
fun VideoScreen(
    modifier: Modifier,
    player: Player?,
    config: Component,
    videoController: VideoController,
    onDismiss: () -> Unit,
    onFullScreen: (Boolean) -> Unit
) = app.player.VideoScreen(
    modifier = modifier,
    player = player,
    video = config,
    manager = videoController,
    onVideoComplete = onDismiss,
    onClickFullScreen = onFullScreen
)
