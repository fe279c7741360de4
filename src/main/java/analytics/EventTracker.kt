/*
 * The contract each vendor tracker implements; the manager calls track for every event.
 */
package analytics


interface EventTracker {
  fun track(event: AnalyticsEvent)
}
