package tracking

import trackingmodel.ParamKeys
import trackingmodel.UserProfile

/**
 * Stands in for the Klaviyo SDK's record of the current user (Klaviyo SDK, not available here):
 * the identifiers it is given, kept in memory for the process.
 */
object AnalyticsConfig {
    private val saved = mutableMapOf<ParamKeys, String>()

    var lastUserId = ""
    var lastEmail = ""
    var lastPhone = ""

    fun save(key: ParamKeys, value: String) {
        saved[key] = value
    }

    fun storedUserId() = saved[ParamKeys.UserId].orEmpty()

    fun storedEmail() = saved[ParamKeys.Email].orEmpty()

    fun storedPhone() = saved[ParamKeys.Phone].orEmpty()

    /**
     * Every attribute saved so far, as one profile.
     */
    fun asProfile() = UserProfile(saved.toMap())

    fun clear() {
        saved.clear()
        lastUserId = ""
        lastEmail = ""
        lastPhone = ""
    }
}
