package tracking

import trackingmodel.UserProfile

/**
 * Stands in for the Klaviyo SDK's API client contract (Klaviyo SDK, not available here). No
 * implementation is registered in this build, as there is no Klaviyo service to send to: a lookup
 * of this service fails with the SDK's own "not registered" error.
 */
interface ApiClient {
    fun enqueuePushToken(token: String, profile: UserProfile)
}
