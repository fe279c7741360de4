/*
 * Composable video screen backed by a player kept in the controller's shared state, plus helpers
 * for system bars and orientation. On start, VideoScreen builds and publishes an ExoPlayer if the
 * state holds none, and on stop it asks the controller to clear it. A single remembered PlayerView
 * is bound to the passed-in player, rebound when it changes and detached on disposal, then hosted
 * by VideoPlayer, which also forwards controller effects to PlayerEventCollector.
 */
package app.player

import android.content.Context
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import app.context.ActivityUtils
import app.ui.showImage
import com.network.core.dto.pages.Component
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import player.ErrorReporter
import player.VideoController
import player.VideoUiState

@Composable
fun VideoPlayer(
	playerView: PlayerView,
	manager: VideoController,
	modifier: Modifier = Modifier,
	useController: Boolean = true,
	aspectRatio: Float
) {
	var videoFrameAspectRatio by remember { mutableStateOf(0) }
	val videoVisibility = remember { MutableTransitionState(false) }
	var videoSurfaceView: View? by remember { mutableStateOf(null) }
	val context = LocalContext.current

	Box(modifier = modifier, contentAlignment = Alignment.Center) {
		AndroidView(
			factory = { playerView },
			modifier = modifier.align(alignment = Alignment.Center)
		)
	}

	// Keyed on a constant, so collection starts once when VideoPlayer enters composition and is
	// cancelled when it leaves.
	LaunchedEffect(key1 = true) {
		manager.events.collect(PlayerEventCollector)
	}
}

@Composable
fun VideoScreen(
	modifier: Modifier = Modifier,
	player: Player?,
	video: Component,
	manager: VideoController,
	useController: Boolean = true,
	onVideoComplete: () -> Unit,
	onClickFullScreen: (Boolean) -> Unit,
) {
	val context = LocalContext.current

	OnLifecycleEvent { _, event ->
		when (event) {
			Lifecycle.Event.ON_START -> {
				// Build the shared player once and publish it atomically
				do {
					// Each pass rereads the state, so a player published by another caller
					// meanwhile is reused rather than duplicated; if compareAndSet loses, a player
					// built in this pass is released before retrying.
					val oldValue = manager.state.value
					val newValue = if (oldValue.player != null) {
						oldValue
					} else {
						val renderersFactory = DefaultRenderersFactory(context)
							.setEnableDecoderFallback(true)
						val player = ExoPlayer.Builder(context)
							.setRenderersFactory(renderersFactory)
							.build()
							.apply {
								repeatMode = Player.REPEAT_MODE_OFF
							}
						val mediaItems = oldValue.videos.map {
							val asset = it.value
							// Each video maps to one item, using the video source first, then the
							// image source, and an empty string when neither exists.
							val uri = asset?.videoSrc ?: asset?.imageSrc ?: ""
							MediaItem.Builder()
								.setUri(Uri.parse(uri))
								.build()
						}
						player.setMediaItems(mediaItems)
						player.prepare()
						// The new state keeps the same video list and only adds the prepared
						// player.
						VideoUiState(player, oldValue.videos)
					}
				} while (!manager.state.compareAndSet(oldValue, newValue).also { published ->
					if (!published && newValue !== oldValue) newValue.player?.release()
				})
			}

			Lifecycle.Event.ON_STOP -> {
				// True during a configuration change; when no activity can be found from the
				// context, false is passed.
				manager.clearPlayer(ActivityUtils.findActivity(context)?.isChangingConfigurations ?: false)
			}

			else -> {}
		}
	}

	Box(
		modifier = modifier,
		contentAlignment = Alignment.Center
	) {
		var isEnded by remember { mutableStateOf(false) }

		// Nothing is shown until a published player is passed back in.
		if (player != null) {
			PlayerEventEffect(player) { event ->
				when (event) {
					Player.EVENT_PLAYBACK_STATE_CHANGED -> {
						onVideoComplete()
					}

					Player.EVENT_PLAYER_ERROR -> {
						manager.playbackJob = CoroutineScope(Dispatchers.Main).launch {
							ErrorReporter(manager).report()
						}
					}

					26 -> {
						isEnded = true
					}
				}
			}

			// Remembered without keys, so the view is built once; later player changes reach it
			// only through the DisposableEffect below.
			val playerView = remember {
				PlayerView(context).apply {
					setFullscreenButtonClickListener { b ->
						onClickFullScreen(b)
					}
					this.layoutParams = ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
					)
					this.useController = useController
					this.setShowNextButton(false)
					this.setShowPreviousButton(false)
					// The controller hides after one second without interaction.
					this.controllerShowTimeoutMs = 1000
					// Stretches the video to the view bounds, ignoring its aspect ratio.
					this.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
					this.setShowBuffering(0)
					this.player = player
				}
			}

			// Rekeyed on player: the old binding is disposed by setting the view's player to null
			// before the new player is attached.
			DisposableEffect(player) {
				playerView.player = player

				PlayerViewDisposer(playerView)
			}

			VideoPlayer(
				playerView = playerView,
				manager = manager,
				useController = useController,
				aspectRatio = 1.7777778f
			)
		}
	}
}

@Composable
fun BoxScope.UrlImage(
	modifier: Modifier = Modifier,
	contentScale: ContentScale = ContentScale.Fit,
	url: String,
) {
	showImage(modifier, url, contentScale)
}

fun Context.hideSystemBars() {
	val activity = ActivityUtils.findActivity(this) ?: return
	val window = activity.window ?: return
	// Passing false lets content draw behind the system bars.
	WindowCompat.setDecorFitsSystemWindows(window, false)
	val insetsController = WindowInsetsControllerCompat(
		window, window.decorView
	)
	insetsController.hide(WindowInsetsCompat.Type.systemBars())
	// Hidden bars reappear temporarily when the user swipes from a screen edge.
	insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
}

fun Context.setOrientation(orientation: Int) {
	val activity = ActivityUtils.findActivity(this) ?: return
	activity.requestedOrientation = orientation
	// Only the exact SCREEN_ORIENTATION_LANDSCAPE value hides the bars; every other value,
	// including sensor landscape, shows them.
	when (orientation) {
		ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> {
			hideSystemBars()
		}

		else -> showSystemBars()
	}
}

fun Context.showSystemBars() {
	val activity = ActivityUtils.findActivity(this) ?: return
	val window = activity.window ?: return
	// Restores layout inside the system bars, undoing hideSystemBars.
	WindowCompat.setDecorFitsSystemWindows(window, true)
	val insetsController = WindowInsetsControllerCompat(
		window, window.decorView
	)
	insetsController.show(WindowInsetsCompat.Type.systemBars())
}
