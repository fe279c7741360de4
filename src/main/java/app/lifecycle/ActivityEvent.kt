package app.lifecycle

import android.app.Activity
import android.os.Bundle

/**
 * Sealed class representing lifecycle events that can be dispatched
 * to the registered listeners.
 */
sealed class ActivityEvent {
    class ActivityCreatedEvent(val activity: Activity) : ActivityEvent()
    class ActivityStartedEvent(val activity: Activity) : ActivityEvent()
    class ActivityResumedEvent(val activity: Activity) : ActivityEvent()
    class ActivityPausedEvent(val activity: Activity) : ActivityEvent()
    class ActivityStoppedEvent(val activity: Activity) : ActivityEvent()
    class ActivitySaveStateEvent(val activity: Activity, val bundle: Bundle) : ActivityEvent()
    /**
     * Carries no activity; sent after the stop that brings the started-activity count back to
     * zero.
     */
    class AllStoppedEvent : ActivityEvent()
}
