package tracking

import android.util.Log
import trackingmodel.EventBuilder
import trackingmodel.UserProfile

/**
 * Stands in for the Klaviyo analytics SDK's entry point (Klaviyo SDK, not available here). No
 * Klaviyo service is reached: profiles are kept in [AnalyticsConfig] and events are only written
 * to the log.
 */
object Analytics {
    private const val TAG = "Klaviyo"

    val profileStore = ProfileStore()

    /**
     * Forgets the current user.
     */
    fun reset() {
        AnalyticsConfig.clear()
    }

    fun track(event: EventBuilder) {
        Log.d(TAG, "event ${event.name.name} ${event.properties}")
    }

    class ProfileStore {
        /**
         * Every attribute of the profile is saved for the current user.
         */
        fun identify(profile: UserProfile) {
            profile.values.forEach { (key, value) -> AnalyticsConfig.save(key, value.toString()) }
        }
    }
}
