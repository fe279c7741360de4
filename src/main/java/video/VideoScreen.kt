package video

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.media3.common.Player
import com.network.core.dto.pages.Component
import player.VideoController

/**
 * A page's video: [video] played by [controller]'s player. [onClose] runs when playback ends,
 * [onFullScreen] when the full-screen button is pressed.
 */
@Composable
fun VideoScreen(
    modifier: Modifier = Modifier,
    player: Player?,
    video: Component,
    controller: VideoController,
    onClose: () -> Unit,
    onFullScreen: () -> Unit
) = app.player.VideoScreen(
    modifier = modifier,
    player = player,
    video = video,
    manager = controller,
    onVideoComplete = onClose,
    onClickFullScreen = { onFullScreen() }
)
