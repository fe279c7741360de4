package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

import app.constants.Constants
import sdk.core.ServiceLocator

/**
 * Tracks lifecycle events across all activities and dispatches them to listeners.
 *
 * The number of started activities (`startedCount`) decides when the whole
 * application has stopped: once it drops back to zero, `AllStoppedEvent` is dispatched.
 */
object ActivityTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Rises on each start and falls on each stop; it never drops below zero.
     */
    private var startedCount = Constants.DEFAULT_VALUE
    private val listeners = mutableListOf<(ActivityEvent) -> Unit>()

    private fun dispatch(event: ActivityEvent) {
        // Listeners run synchronously, in registration order, on the thread that delivers the
        // callback.
        listeners.forEach { it(event) }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        dispatch(ActivityEvent.ActivityCreatedEvent(activity))
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        dispatch(ActivityEvent.ActivityStartedEvent(activity))
    }

    override fun onActivityResumed(activity: Activity) {
        dispatch(ActivityEvent.ActivityResumedEvent(activity))
    }

    override fun onActivityPaused(activity: Activity) {
        dispatch(ActivityEvent.ActivityPausedEvent(activity))
    }

    override fun onActivityStopped(activity: Activity) {
        // A stop that arrives at zero is dropped, its stopped event included, so the count stays
        // non-negative.
        if (startedCount == Constants.DEFAULT_VALUE) return
        startedCount--

        dispatch(ActivityEvent.ActivityStoppedEvent(activity))

        // No started activity is left: the application as a whole has stopped
        if (startedCount == Constants.DEFAULT_VALUE) {
            dispatch(ActivityEvent.AllStoppedEvent())
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
        dispatch(ActivityEvent.ActivitySaveStateEvent(activity, bundle))
    }

    /**
     * No destroyed event exists, so destruction is not dispatched.
     */
    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * Registers the event logger as the default listener.
     */
    init {
        listeners += ActivityEventLogger
    }

    /**
     * Logs each ActivityEvent by its class name.
     */
    private object ActivityEventLogger : (ActivityEvent) -> Unit {
        override fun invoke(event: ActivityEvent) {
            // Only the event's class name is logged, for example ActivityStartedEvent; the second
            // argument is null.
            ServiceLocator.getLogger().log(event::class.java.simpleName, null)
        }
    }
}
