package trackingmodel

/**
 * Stands in for the Klaviyo SDK's profile attribute keys (Klaviyo SDK, not available here): the
 * keys the app reads and writes.
 */
sealed class ParamKeys(val name: String) {
    object UserId : ParamKeys("user_id")
    object Email : ParamKeys("email")
    object Phone : ParamKeys("phone")
    object DisplayName : ParamKeys("display_name")
    object PushToken : ParamKeys("push_token")
}
