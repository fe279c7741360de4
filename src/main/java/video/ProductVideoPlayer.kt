package video

import androidx.compose.runtime.Composable
import androidx.media3.common.Player
import com.network.core.dto.pages.Component
import player.VideoController

/**
 * A product page's video: [component] played by [controller]'s [player]. [onPlaybackEnd] runs when
 * playback ends, [onClick] when the full-screen button is pressed.
 */
@Composable
fun ProductVideoPlayer(
    player: Player?,
    component: Component,
    controller: VideoController,
    onPlaybackEnd: () -> Unit,
    onClick: () -> Unit
) = VideoScreen(
    player = player,
    video = component,
    controller = controller,
    onClose = onPlaybackEnd,
    onFullScreen = onClick
)
