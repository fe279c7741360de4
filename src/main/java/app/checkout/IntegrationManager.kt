/*
 * Chooses the review service from the boot response cached in NetworkPreference and holds the
 * flows and state the review coroutines share. Construction takes the first rating integration,
 * copies its keys into the matching repository and stores that repository as activeIntegration.
 * The getters further down return that choice, the dispatcher and the tracker. Because the choice
 * happens once in init, a boot response cached later does not change an existing instance.
 */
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
import com.network.core.dto.boot.InitResponse.AvailableIntegrations.Integration
import com.network.core.dto.boot.InitResponse.AvailableIntegrations.IntegrationType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job

class IntegrationManager(
    context: Context,
    dispatcher: CoroutineDispatcher,
    val yotpoIntegration: YotpoReviewRepository,
    val growaveIntegration: GrowaveReviewRepository,
    val analytics: AnalyticsManager,
    val judgeMeIntegration: JudgeMeReviewRepository,
    val stampedIntegration: ReviewRepository
) {

    val scope: CoroutineDispatcher = dispatcher

    var job: Job? = null

    var activeIntegration: ConfigBasedFetcher? = null

    val errorEvents = MutableSharedFlow<Any>()
    /**
     * This is not a separate flow. Loading and error events share one MutableSharedFlow, so
     * collectors of either see both kinds.
     */
    val loadingEvents = errorEvents

    val reviewEvents = MutableSharedFlow<Any>()
    var pendingCount = 0
    /** The number of reviews written so far, emitted each time one more is posted. */
    val notifications = MutableSharedFlow<Int>()
    val items = ArrayList<CheckoutResponse.ReviewItem>()

    // Picks the configured rating integration and hands it its credentials.
    init {
        // With no cached boot response, selection is skipped and activeIntegration stays null.
        NetworkPreference.initResponse?.let { response ->
            val reviewIntegration = response.availableIntegrations
                .filter { it.integration == Integration.rating }
                .firstOrNull()

            // Only the first rating entry counts; a missing entry or any other source reaches else
            // and leaves activeIntegration null.
            when (reviewIntegration?.source) {

                IntegrationType.yotpo -> {

                    // Absent keys become empty strings, so the repository gets a value instead of
                    // null.
                    val key = reviewIntegration.apiKey ?: ""

                    val secret = reviewIntegration.secretKey ?: ""

                    yotpoIntegration.appKey = key
                    yotpoIntegration.appSecret = secret

                    activeIntegration = yotpoIntegration
                }

                IntegrationType.growave -> {

                    val key = reviewIntegration.apiKey ?: ""

                    val secret = reviewIntegration.secretKey ?: ""

                    growaveIntegration.clientId = key
                    growaveIntegration.clientSecret = secret

                    activeIntegration = growaveIntegration
                }

                IntegrationType.judgeMe -> {

                    val key = reviewIntegration.apiKey ?: ""

                    // This branch takes the access token plus the store domain; the secret key is
                    // not read.
                    val domain = response.shopifySettings.storeDomain

                    judgeMeIntegration.accessToken = key
                    judgeMeIntegration.shopDomain = domain

                    activeIntegration = judgeMeIntegration
                }

                IntegrationType.stamped -> {

                    // Here the apiKey slot carries the product id and secretKey carries the
                    // customer id.
                    val productId = reviewIntegration.apiKey ?: ""

                    val customerId = reviewIntegration.secretKey ?: ""

                    stampedIntegration.productId = productId
                    stampedIntegration.customerId = customerId

                    activeIntegration = stampedIntegration
                }

                else -> {
                }
            }
        }
    }

    val reviewTracker = ReviewTracker()

    /** The dispatcher and exception handler the review requests run with. */
    val dispatcher: CoroutineDispatcher get() = scope

    /**
     * Returns the same tracker instance on every call, under the exception-handler name.
     */
    val exceptionHandler: ReviewTracker get() = reviewTracker

    /** The review integration in use, or null when none is configured. */
    internal val configFetcher: ConfigBasedFetcher? get() = activeIntegration

    val resultEvents = MutableSharedFlow<Any>()
}
