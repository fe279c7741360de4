package analytics

import gameball.GameballRepository

/**
 * Name and params are forwarded unchanged to the loyalty service; params may be null.
 */
class GameballEventTracker(private val repository: GameballRepository) : EventTracker {
  override fun track(event: AnalyticsEvent) {
    repository.sendEvent(event.name, event.params)
  }
}
