/*
 * Builds a list of event trackers from the analytics integrations in the stored boot
 * configuration, setting up each vendor SDK as its tracker is made, and then sends every published
 * event to that list. The list is built once, on the first publish, and every later publish reuses
 * it. The set of integrations is therefore fixed by the configuration present at that moment. Each
 * publish runs on its own background coroutine, and any failures there are swallowed.
 */
package analytics

import app.account.CustomerTokenProvider
import android.app.Application
import android.content.Context
import com.clevertap.android.sdk.CleverTapAPI
import com.clevertap.android.sdk.CleverTapInstanceConfig
import com.clevertap.android.sdk.pushnotification.PushConstants.PushType
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.network.core.dto.boot.InitResponse
import com.network.core.dto.boot.InitResponse.AvailableIntegrations.Integration
import com.network.core.dto.boot.InitResponse.AvailableIntegrations.IntegrationType
import app.config.ConfigApiManager
import gameball.GameballRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import app.network.NetworkApi
import app.network.NetworkPreference
import utils.appVersion

class AnalyticsManager(
  application: Application,
  context: Context,
  private val remoteDataSource: NetworkApi,
  private val ioDispatcher: CoroutineDispatcher,
  configApiManager: ConfigApiManager,
) : CustomerTokenProvider(configApiManager) {

  /**
   * Shared by every publish coroutine so that an exception thrown by a tracker is dropped instead
   * of reaching the default handler.
   */
  private val silentExceptionHandler = SilentExceptionHandler()

  /**
   * Built on the first read of value inside publish, and Kotlin's default lazy is synchronized, so
   * concurrent first publishes still build one list. If initResponse is null then, the list stays
   * empty for the life of this manager.
   */
  private val eventTrackers = lazy {

      val trackers = mutableListOf<EventTracker>()
      val configuration = NetworkPreference.initResponse
      configuration?.let { config: InitResponse ->

        val applicationContext = context
        // Only analytics entries create trackers; campaign entries only switch on push-token
        // handling for a matching source below.
        val analyticsIntegrations = config.availableIntegrations.filter {
          it.integration == Integration.analytics
        }
        // campaignIntegration like gameball and clevertap push
        val campaignIntegrations = config.availableIntegrations.filter {
          it.integration == Integration.campaign
        }

        // Adds one tracker per matching entry, in config order, so a source listed twice yields
        // two trackers and each event is sent twice.
        for (integration in analyticsIntegrations) {
          val integrationType = integration.source
          val apiKey = integration.apiKey
          when (integrationType) {
            IntegrationType.firebase -> {
              val firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
              trackers.add(FirebaseEventTracker(ioDispatcher, firebaseAnalytics))
            }

            IntegrationType.cleverTap -> {
              // A missing apiKey or secretKey becomes an empty string rather than skipping the
              // integration.
              val cleverTapInstance = CleverTapAPI.instanceWithConfig(
                applicationContext,
                CleverTapInstanceConfig.createInstance(
                  applicationContext,
                  apiKey.orEmpty(),
                  integration.secretKey.orEmpty(),
                  null
                )
              )
              // clevertap push notification
              if (campaignIntegrations.any { it.source == IntegrationType.cleverTap }) {
                // The token arrives asynchronously, so this tracker may already receive events
                // before CleverTap gets the token.
                FirebaseMessaging.getInstance().token.addOnSuccessListener {
                  cleverTapInstance.coreState.pushProviders.handleToken(it, PushType.FCM, true)
                }
              }
              trackers.add(CleverTapEventTracker(cleverTapInstance))
            }

            IntegrationType.gameball -> {
              // Reuses the shared GameballRepository if one already exists and creates it only
              // when absent.
              if (GameballRepository.instance == null) {
                GameballRepository.instance = GameballRepository(applicationContext)
              }
              val gameballRepository = GameballRepository.instance!!
              gameballRepository.setup(
                apiKey.orEmpty(), appVersion(applicationContext),
                config.availableIntegrations.firstOrNull {
                  it.integration == Integration.loyalty && it.source == IntegrationType.gameball
                }?.apiKey
              )
              // gameball push notification
              if (campaignIntegrations.any { it.source == IntegrationType.gameball }) {
                FirebaseMessaging.getInstance().token.addOnSuccessListener {
                  // the token is only checked here, nothing is registered with it
                  if (it != null) it.trim().isEmpty()
                }
              }
              trackers.add(GameballEventTracker(gameballRepository))
            }

            IntegrationType.klaviyo -> {
              trackers.add(SdkEventTracker())
            }

            IntegrationType.uxcam -> {
              trackers.add(UxCamEventTracker(context = context))
            }

            IntegrationType.facebook -> {
              // enable the SDK settings and activate app events before logging
              // The SDK stores both settings; enabling auto init also marks it fully initialized.
              FacebookSdk.setAutoInitEnabled(true)
              FacebookSdk.fullyInitialize()
              FacebookSdk.setAutoLogAppEventsEnabled(true)
              val sdkApplication = FacebookSdk.getApplicationContext() as Application
              AppEventsLogger.activateApp(sdkApplication, FacebookSdk.getApplicationId())
              val facebookEventLogger = AppEventsLogger.newLogger(context)
              trackers.add(FacebookEventTracker(logger = facebookEventLogger))
            }

            else -> {
            }
          }
        }
      }
      trackers
  }

  fun publish(event: AnalyticsEvent) {
    // Each call makes a fresh scope tied to no lifecycle, so nothing cancels the send once it
    // starts.
    val scope = Dispatchers.Default + silentExceptionHandler
    // Trackers run one after another in list order; if one throws, the coroutine ends and the
    // remaining trackers skip this event.
    CoroutineScope(scope).launch {
      Logger.log("event : $event")
      // pass event to all trackers
      eventTrackers.value.forEach { it.track(event) }
    }
  }
}
