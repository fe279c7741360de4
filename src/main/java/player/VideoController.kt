package player

import com.network.core.dto.pages.Component
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the video state and a one-shot effects stream; jobs are kept so stopPlayback can cancel
 * them.
 */
class VideoController {

    private val _state = MutableStateFlow(VideoUiState())
    val state: MutableStateFlow<VideoUiState> = _state

    /**
     * With no replay or buffer, emit suspends until collectors take the effect, and it is lost
     * when none are collecting.
     */
    val _events = MutableSharedFlow<PlayerEffect>()
    val events: SharedFlow<PlayerEffect> = _events.asSharedFlow()

    var loadJob: Job? = null
    var eventJob: Job? = null
    var playbackJob: Job? = null

    fun stopPlayback(onStopped: () -> Unit) {
        eventJob = CoroutineScope(Dispatchers.IO).launch {
            // The player is released on the main thread
            withContext(Dispatchers.Main) {
                clearPlayer(false)
            }
            // Unlike clearPlayer, this also drops the video list.
            _state.value = VideoUiState()
            _events.emit(ResetAnimationEffect)

            // The other jobs are cancelled only after the reset and the effect have been emitted.
            loadJob?.cancel(null)
            playbackJob?.cancel(null)
            eventJob?.cancel(null)
            onStopped()
        }
    }

    // Releases the current player and drops it from the state, keeping the videos
    fun clearPlayer(keep: Boolean) {
        if (keep) return
        _state.update {
            it.player?.release()
            VideoUiState(videos = it.videos)
        }
    }

    /** The video state, for screens to collect. */
    val stateFlow: StateFlow<VideoUiState> get() = state

    /** Replaces the playlist with [componentList]; the player is built when a screen shows it. */
    fun loadVideos(componentList: List<Component>) = setVideos(componentList)

    fun setVideos(componentList: List<Component>) {
        loadJob = CoroutineScope(Dispatchers.IO).launch {
            _state.value =
                VideoUiState(
                    videos = componentList,
                )
        }
    }
}
