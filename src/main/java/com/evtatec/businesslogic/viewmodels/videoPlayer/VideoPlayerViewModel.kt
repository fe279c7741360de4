/*
 * Keeps one video controller per id for the view model's lifetime and creates it on first request.
 * Clearing empties the map and stops every former controller on an IO coroutine, and onCleared
 * runs that clearing.
 */
package com.evtatec.businesslogic.viewmodels.videoPlayer

import android.app.Application
import app.main.push.MainAndroidViewModel
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import player.VideoController

class VideoPlayerViewModel(
    application: Application,
) : MainAndroidViewModel(application) {

    // Video controllers keyed by id
    private val players = HashMap<String, VideoController>()

    fun getPlayer(id: String): VideoController {
        // Repeated calls with one id return the same controller until the next clear.
        return players.getOrPut(id) { VideoController() }
    }

    fun clear() {
        // The snapshot lets the map be emptied at once while stopping runs later.
        val controllers = players.values.toList()
        players.clear()
        CoroutineScope(
            Dispatchers.IO
        ).launch {
            controllers.forEach { controller ->
                controller.stopPlayback(NoOpAction)
            }
        }
    }

    override fun onCleared() {
        clear()
        super.onCleared()
    }

    /**
     * The controller kept for [id]; see [getPlayer].
     */
    fun getController(id: String): VideoController = getPlayer(id)
}
