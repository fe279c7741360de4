package trackingmodel

/**
 * Stands in for the Klaviyo SDK's profile (Klaviyo SDK, not available here): attribute values by
 * key.
 */
class UserProfile(val values: Map<ParamKeys, Any>) {
    operator fun get(key: ParamKeys): Any? = values[key]
}
