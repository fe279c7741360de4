package app.gesture

import android.app.Activity
import android.view.GestureDetector
import app.occlusion.OcclusionManager
import kotlinx.coroutines.CoroutineDispatcher
import session.SessionStore
import settings.AppKeyConfig
import util.ScreenUtil

/**
 * The session engine: starts the session on the first activity shown, recognises gestures in each
 * activity's window and reports rage taps as internal events. Work off the main thread runs on
 * [ioDispatcher] and [defaultDispatcher].
 */
class AnalyticsCore(
    private val eventBuffer: EventBuffer,
    private val pipeline: FragmentTracker,
    private val occlusionManager: OcclusionManager,
    private val sessionStore: SessionStore,
    private val touchTracker: TouchTracker,
    rageState: RageState,
    private val gestureTracker: GestureTracker,
    @JvmField val appKeyConfig: AppKeyConfig,
    private val sessionRecorder: SessionRecorder,
    private val eventLogger: EventLogger,
    @JvmField val ioDispatcher: CoroutineDispatcher,
    @JvmField val defaultDispatcher: CoroutineDispatcher
) {
    init {
        rageState.listener = RageReporter { gestures ->
            EventLogger(eventBuffer).setMessage("rageTap").put("taps", gestures.size).send()
        }
    }

    /**
     * Makes [activity] the screen in front: starts the session if none runs, routes the window's
     * touches through the gesture recognizer and tracks the activity as a screen.
     */
    fun attach(activity: Activity) {
        ScreenUtil.setCurrentActivity(activity)
        sessionRecorder.start()
        val holder = DependencyContainer.getInstance().getContextProvider()
        if (holder.gestureRecognizer == null) {
            holder.gestureRecognizer = GestureDetector(activity, gestureTracker).apply {
                setOnDoubleTapListener(gestureTracker)
            }
        }
        holder.sessionActive = true
        holder.sessionStatus = 1
        val window = activity.window ?: return
        if (window.callback !is WindowCallbackWrapper) {
            window.callback = WindowCallbackWrapper(window.callback, touchTracker)
        }
        val name = activity.javaClass.simpleName
        val screenState = pipeline.screenState
        screenState.current.screenNames = listOf(name)
        screenState.refresh()
        pipeline.screenNameRecorder.record(name)
    }
}
