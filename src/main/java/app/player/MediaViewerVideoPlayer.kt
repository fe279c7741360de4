package app.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.media3.common.Player
import com.network.core.dto.pages.Component
import player.PlayerErrorEffect
import player.VideoController

/**
 * The media viewer's video: [video] played by [controller]'s [player]. Each playback error the
 * controller reports is passed to [onError]; the full-screen button runs [onFullScreenClick].
 */
@Composable
fun VideoPlayer(
    modifier: Modifier = Modifier,
    player: Player?,
    video: Component,
    controller: VideoController,
    onError: (PlayerErrorEffect) -> Unit,
    onFullScreenClick: () -> Unit,
) {
    val currentOnError by rememberUpdatedState(onError)
    LaunchedEffect(controller) {
        controller.events.collect { effect ->
            if (effect is PlayerErrorEffect) currentOnError(effect)
        }
    }
    VideoScreen(
        modifier = modifier,
        player = player,
        video = video,
        manager = controller,
        onVideoComplete = {},
        onClickFullScreen = { onFullScreenClick() },
    )
}
