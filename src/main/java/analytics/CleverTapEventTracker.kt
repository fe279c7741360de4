package analytics

import clevertap.CleverTapInstance
import events.AnalyticsEvent

/**
 * Name and params are forwarded unchanged; params may be null.
 */
class CleverTapEventTracker(private val instance: CleverTapInstance) : EventTracker {
  override fun track(event: AnalyticsEvent) {
    instance.pushEvent(event.name, event.params)
  }
}
