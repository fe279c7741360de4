package analytics

/**
 * One analytics event: a name and optional string params, handed to every EventTracker as is.
 */
data class AnalyticsEvent(
  val name: String,
  val params: Map<String, String>? = null
)
