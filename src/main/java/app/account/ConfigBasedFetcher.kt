/*
 * Declares what config-backed review fetchers must supply: a URL for a review item, variant
 * selection and URL building from a Storefront product, and three capability flags. downVote only
 * forwards to resolveUrl, so its result is whatever the subclass returns.
 */
package app.account

import app.config.ConfigApiManager
import com.shopify.buy3.Storefront
import app.review.CheckoutResponse
import app.review.ReviewDraft

abstract class ConfigBasedFetcher(
    configApiManager: ConfigApiManager
) : BaseRepository(configApiManager) {

    abstract suspend fun resolveUrl(item: CheckoutResponse.ReviewItem): String
    abstract suspend fun selectVariant(query: Storefront.Product, index: Int): CheckoutResponse?
    abstract suspend fun buildVariantUrl(query: Storefront.Product, draft: ReviewDraft): String
    abstract fun isAvailable(): Boolean
    abstract fun isRetryable(): Boolean
    abstract fun isLocal(): Boolean
    abstract suspend fun resolveFallbackUrl(item: CheckoutResponse.ReviewItem): String

    /**
     * Casts a down vote for the review: resolveUrl sends the down vote, resolveFallbackUrl the up
     * vote.
     */
    suspend fun downVote(item: CheckoutResponse.ReviewItem): String = resolveUrl(item)
}
