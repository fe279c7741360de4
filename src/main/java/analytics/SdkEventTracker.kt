/*
 * Sends each event to the tracking SDK as a custom event whose params become custom properties.
 * When the user is logged in, it first rebuilds the stored profile identity from the signed-in
 * account and calls identify, so the event follows an up-to-date profile.
 */
package analytics

import app.network.NetworkPreference
import tracking.Analytics
import tracking.AnalyticsConfig
import sdk.core.KlaviyoException
import trackingmodel.EventBuilder
import trackingmodel.EventName
import trackingmodel.ParamKeys
import trackingmodel.PropertyName
import trackingmodel.UserProfile

class SdkEventTracker : EventTracker {
  override fun track(event: AnalyticsEvent) {
    val isLoggedIn = NetworkPreference.loginState.value
    val eventProperties = event.params
    val eventName = event.name
    if (isLoggedIn) {
      // Only email and display name go into the profile, and they are blank when no account is
      // stored.
      val userProfileParams = UserProfile(
        mapOf(
          ParamKeys.Email to NetworkPreference.account?.email.orEmpty(),
          ParamKeys.DisplayName to NetworkPreference.account?.displayName.orEmpty()
        )
      )

      try {
        // Any stored identifier triggers a reset before the new values are saved, and this repeats
        // on every logged-in event.
        if (AnalyticsConfig.storedUserId().isNotEmpty() ||
          AnalyticsConfig.storedEmail().isNotEmpty() ||
          AnalyticsConfig.storedPhone().isNotEmpty()
        ) {
          Analytics.reset()
        }
        userProfileParams.get(ParamKeys.UserId)?.toString().orEmpty().run {
          AnalyticsConfig.save(ParamKeys.UserId, this);
          AnalyticsConfig.lastUserId = this@run
        }
        userProfileParams.get(ParamKeys.Email)?.toString().orEmpty().run {
          AnalyticsConfig.save(ParamKeys.Email, this);
          AnalyticsConfig.lastEmail = this@run
        }
        userProfileParams.get(ParamKeys.Phone)?.toString().orEmpty().run {
          AnalyticsConfig.save(ParamKeys.Phone, this);
          AnalyticsConfig.lastPhone = this@run
        }
        // Only a KlaviyoException from this block is dropped; other exceptions propagate out of
        // track.
        Analytics.profileStore.identify(userProfileParams)

      } catch (_: KlaviyoException) {
      }

      // This runs even if identification threw a KlaviyoException. Every param becomes a custom
      // property.
      val eventBuilder = EventBuilder(EventName.Custom(eventName))
      eventProperties?.forEach { eventBuilder.put(PropertyName.Custom(it.key), it.value) }
      Analytics.track(eventBuilder)
    } else {
      // Logged-out events skip all profile work and are tracked directly.
      val eventBuilder = EventBuilder(EventName.Custom(eventName))
      eventProperties?.forEach { eventBuilder.put(PropertyName.Custom(it.key), it.value) }
      Analytics.track(eventBuilder)
    }
  }
}
