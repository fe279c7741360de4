package trackingmodel

/**
 * Stands in for the Klaviyo SDK's event property keys (Klaviyo SDK, not available here); the app
 * sends its own keys only.
 */
sealed class PropertyName(val name: String) {
    class Custom(name: String) : PropertyName(name)
}
