package app.checkout

import android.content.Context
import app.account.ConfigBasedFetcher
import app.account.GrowaveReviewRepository
import app.account.JudgeMeReviewRepository
import app.account.ReviewRepository
import app.account.YotpoReviewRepository
import analytics.AnalyticsManager
import app.network.NetworkPreference
import app.review.CheckoutResponse
import com.network.core.dto.boot.InitResponse.AvailableIntegrations.Category
import com.network.core.dto.boot.InitResponse.AvailableIntegrations.IntegrationType
import kotlinx.coroutines.flow.MutableSharedFlow
import zw.e0_2
import zw.l2_2

/**
 * Uses at most one review integration; activeIntegration stays null if no init response or rating
 * entry exists.
 */
class IntegrationManager(
    context: Context,
    dispatcher: gx.b_2,
    val yotpoIntegration: YotpoReviewRepository,
    val growaveIntegration: GrowaveReviewRepository,
    val analytics: AnalyticsManager,
    val judgeMeIntegration: JudgeMeReviewRepository,
    val stampedIntegration: ReviewRepository
) {

    val scope: e0_2 = dispatcher

    var job: l2_2? = null

    var activeIntegration: ConfigBasedFetcher? = null

    val errorEvents = MutableSharedFlow<Any>()
    /**
     * Same flow instance as errorEvents, so loading and error emissions reach the same collectors.
     */
    val loadingEvents = errorEvents

    val reviewEvents = MutableSharedFlow<Any>()
    var pendingCount = 0
    val items = ArrayList<CheckoutResponse.ReviewItem>()

    // Picks the configured rating integration and hands it its credentials.
    init {
        NetworkPreference.getInitResponse()?.let { response ->
            val reviewIntegration = response.availableIntegrations
                .filter { it.category == Category.rating }
                .firstOrNull()

            // Only the first rating entry counts; a null type falls through to else.
            when (reviewIntegration?.type) {

                IntegrationType.yotpo -> {

                    // Missing credentials become empty strings; the integration is still selected.
                    val key = reviewIntegration.key ?: ""

                    val secret = reviewIntegration.secret ?: ""

                    yotpoIntegration.appKey = key
                    yotpoIntegration.appSecret = secret

                    activeIntegration = yotpoIntegration
                }

                IntegrationType.growave -> {

                    val key = reviewIntegration.key ?: ""

                    val secret = reviewIntegration.secret ?: ""

                    growaveIntegration.clientId = key
                    growaveIntegration.clientSecret = secret

                    activeIntegration = growaveIntegration
                }

                IntegrationType.judgeMe -> {

                    val key = reviewIntegration.key ?: ""

                    // Judge.me takes the shop domain from the response instead of the integration
                    // secret.
                    val domain = response.shop.domain ?: ""

                    judgeMeIntegration.accessToken = key
                    judgeMeIntegration.shopDomain = domain

                    activeIntegration = judgeMeIntegration
                }

                IntegrationType.stamped -> {

                    // Stamped reuses the key and secret fields as product and customer ids.
                    val productId = reviewIntegration.key ?: ""

                    val customerId = reviewIntegration.secret ?: ""

                    stampedIntegration.productId = productId
                    stampedIntegration.customerId = customerId

                    activeIntegration = stampedIntegration
                }

                else -> {
                }
            }
        }
    }

    /**
     * Initialized after the init block runs, so init must not read reviewTracker or resultEvents.
     */
    val reviewTracker = ReviewTracker()

    val resultEvents = MutableSharedFlow<Any>()
}
