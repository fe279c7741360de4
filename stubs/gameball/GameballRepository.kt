package gameball

import android.app.Activity
import android.content.Context
import android.util.Log

/**
 * Stands in for the Gameball loyalty SDK (not available here). No Gameball service is reached:
 * the keys and the player are kept as given, events are only written to the log, and the loyalty
 * widget, which the service serves, is not shown.
 */
class GameballRepository(context: Context) {

    var apiKey: String? = null
        private set
    var appVersion: String? = null
        private set
    var gameballApiKey: String? = null
        private set

    /**
     * The player of the last sync, or null for a guest.
     */
    var playerId: String? = null
        private set

    fun setup(apiKey: String, appVersion: String, gameballApiKey: String?) {
        this.apiKey = apiKey
        this.appVersion = appVersion
        this.gameballApiKey = gameballApiKey
    }

    fun sync(activity: Activity, playerId: String?, openDetail: Boolean) {
        this.playerId = playerId?.takeIf { it.isNotEmpty() }
        Log.i(TAG, "No Gameball service in this build: the loyalty widget for ${this.playerId ?: "a guest"} is not shown")
    }

    /**
     * Events sent before setup are dropped, as no key says where they belong.
     */
    fun sendEvent(name: String, properties: Map<String, Any?>?) {
        if (apiKey == null) return
        Log.d(TAG, "event $name for ${playerId ?: "a guest"} ${properties.orEmpty()}")
    }

    companion object {
        private const val TAG = "Gameball"

        /**
         * The shared instance, set by whoever creates it first.
         */
        @JvmStatic
        var instance: GameballRepository? = null
    }
}
