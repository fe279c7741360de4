package state

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import data.CacheStore
import data.NetworkClient
import masking.OccludedViewHolder
import platform.AppInfo
import render.Renderer
import timing.ClockSource

/**
 * The tracking parts shared across the session, made once and registered here.
 */
class SessionContext {
    var eventTracker: Renderer? = null
    var clockSource: ClockSource? = null
    var networkClient: NetworkClient? = null
    var cacheStore: CacheStore? = null
    var occludedViewHolder: OccludedViewHolder? = null

    /**
     * The preferences that keep the app key and session counts.
     */
    fun keyStore(): SharedPreferences =
        AppInfo.context().getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE)

    /**
     * Tells whether a window's root view can be captured: shown and laid out.
     */
    fun viewState(): (View) -> Boolean = { view -> view.isShown && view.width > 0 && view.height > 0 }

    companion object {
        @Volatile
        private var instance: SessionContext? = null

        @JvmStatic
        fun getInstance(): SessionContext =
            instance ?: synchronized(this) { instance ?: SessionContext().also { instance = it } }
    }
}
