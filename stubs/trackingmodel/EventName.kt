package trackingmodel

/**
 * Stands in for the Klaviyo SDK's event names (Klaviyo SDK, not available here); the app sends
 * its own names only.
 */
sealed class EventName(val name: String) {
    class Custom(name: String) : EventName(name)
}
