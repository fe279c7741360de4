package lifecycle

import android.app.Activity
import android.app.Application
import app.gesture.AnalyticsCore
import app.lifecycle.NoOpLifecycleCallbacks
import util.ScreenUtil

/**
 * Follows the activities of the app for the session: each activity resumed is attached to [core];
 * one paused is no longer the activity in front.
 */
class LifecycleMonitor(private val core: AnalyticsCore) :
    Application.ActivityLifecycleCallbacks by NoOpLifecycleCallbacks {

    override fun onActivityResumed(activity: Activity) {
        core.attach(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        if (ScreenUtil.getCurrentActivity() === activity) {
            ScreenUtil.setCurrentActivity(null)
        }
    }
}
