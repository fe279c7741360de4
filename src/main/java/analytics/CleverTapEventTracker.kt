/*
 * Forwards each event's name and params unchanged to a CleverTap instance.
 */
package analytics

import com.clevertap.android.sdk.CleverTapAPI

class CleverTapEventTracker(private val instance: CleverTapAPI) : EventTracker {
  override fun track(event: AnalyticsEvent) {
    instance.pushEvent(event.name, event.params)
  }
}
