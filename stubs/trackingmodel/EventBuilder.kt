package trackingmodel

/**
 * Stands in for the Klaviyo SDK's event (Klaviyo SDK, not available here): a name and the
 * properties put on it.
 */
class EventBuilder(val name: EventName) {
    val properties = linkedMapOf<String, Any?>()

    fun put(key: PropertyName, value: Any?): EventBuilder {
        properties[key.name] = value
        return this
    }
}
