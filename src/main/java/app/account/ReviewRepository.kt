/*
 * Implements the ConfigBasedFetcher hooks against the Stamped endpoints of NetworkApi: one hook
 * loads a page of reviews into a CheckoutResponse, one posts a review draft and returns the new
 * review's id, and two cast a vote on a review, -1 or 1. Each call needs productId set first and
 * sends customerId along. A Failure response becomes an exception carrying its message, and every
 * exception except cancellation is rethrown as a plain Exception holding only that message.
 */
package app.account

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import app.config.ConfigApiManager
import app.util.DateFormatter
import com.shopify.buy3.Storefront
import app.network.NetworkApi
import app.parse.IntParser
import app.review.CheckoutResponse
import app.review.ReviewDraft
import com.network.core.dto.review.stamped.StampedGetReviewResponse
import com.network.core.dto.review.stamped.StampedPostReviewResponse
import com.network.core.dto.review.stamped.StampedVoteRequest
import com.network.core.dto.review.stamped.StampedVoteResponse
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.message
import kotlin.coroutines.cancellation.CancellationException

class ReviewRepository(
    private val context: Context,
    private val remoteDataSource: NetworkApi,
    cacheManager: CoroutineDispatcher,
    configApiManager: ConfigApiManager
) : ConfigBasedFetcher(configApiManager) {

    /**
     * Must be set before any remote call; while it is null every hook throws "Invalid Id".
     */
    internal var productId: String? = null
    /**
     * Sent as the customer in each Stamped request; starts empty.
     */
    internal var customerId: String = ""

    /**
     * Casts a vote of -1 on the given review and returns an empty string on success; the review's
     * id string is parsed to a Long by IntParser.
     */
    override suspend fun resolveUrl(reviewItem: CheckoutResponse.ReviewItem): String {
        try {
            val response =
                remoteDataSource.stampedVote(
                    StampedVoteRequest(
                        productId ?: throw Exception("Invalid Id"),
                        IntParser.parseLong(reviewItem.id),
                        customerId,
                        -1
                    )
                )

            if (response !is ApiResponse.Success) {
                throw Exception((response as ApiResponse.Failure<StampedVoteResponse>).message())
            }
            return ""
        } catch (e: CancellationException) {
            // Cancellation is rethrown unchanged so coroutine cancellation still propagates
            // instead of being wrapped by the catch-all below.
            throw e
        } catch (e: Exception) {
            // Wrapping keeps only the message, so the original exception type and stack trace are
            // lost; the "Invalid Id" thrown inside the try also ends up here.
            throw Exception(e.message)
        }
    }

    override suspend fun selectVariant(response: Storefront.Product, page: Int): CheckoutResponse {
        // A null product id throws here, before the try, so it is not rewrapped.
        val productId = response.getId()?.toString() ?: throw Exception("Invalid Id")
        val pId = productId.filter { it.isDigit() }

        try {
            val response =
                remoteDataSource.fetchStampedReviews(
                    this.productId ?: throw Exception("Invalid Id"),
                    customerId,
                    page,
                    pId
                )

            if (response !is ApiResponse.Success) { throw Exception((response as ApiResponse.Failure<StampedGetReviewResponse>).message()) }

            // Missing total and rating default to 0 and 0.0 in the Bottomline2 summary.
            val result = response.data
            // map the Stamped review response to the app's review model
            return CheckoutResponse(
                result.data?.map {
                    // Null entries and fields fall back to defaults: an id of "null", empty
                    // author, rating 0, null votes. A missing data list gives an empty list, and
                    // isVerifiedPurchase is true for any reviewVerifiedType other than 0, null
                    // included.
                    CheckoutResponse.ReviewItem(
                        id = it?.id.toString(),
                        title = it?.reviewTitle,
                        description = it?.reviewMessage,
                        date = it?.dateCreated?.let { d -> DateFormatter.format(context, d, "yyyy-MM-dd'T'HH:mm:ss.SS'Z'") },
                        author = it?.author ?: "",
                        isVerifiedPurchase = it?.reviewVerifiedType != 0,
                        altAttributes = arrayListOf<String>(),
                        rating = it?.reviewRating ?: 0,
                        votesUp = it?.reviewVotesUp,
                        votesDown = it?.reviewVotesDown
                    )
                } ?: arrayListOf(),
                CheckoutResponse.Bottomline2(
                    result.total ?: 0,
                    result.rating ?: 0.0
                )
            )

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw Exception(e.message)
        }
    }

    /**
     * Posts the draft for this product and returns the created review's id as a string; a success
     * without an id is treated as an error.
     */
    override suspend fun buildVariantUrl(response: Storefront.Product, reviewDraft: ReviewDraft): String {
        val productId = response.getId()?.toString() ?: throw Exception("Invalid Id")
        val pId = productId.filter { it.isDigit() }

        try {
            val response =
                remoteDataSource.postStampedReview(
                    this.productId ?: throw Exception("Invalid Id"),
                    customerId,
                    pId,
                    reviewDraft.author,
                    reviewDraft.email,
                    reviewDraft.rating,
                    reviewDraft.title,
                    reviewDraft.message
                )
            if (response is ApiResponse.Success) {
                return (response.data.id ?: throw Exception("Invalid Id")).toString()
            } else {
                throw Exception((response as ApiResponse.Failure<StampedPostReviewResponse>).message())
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw Exception(e.message)
        }
    }

    override fun isAvailable(): Boolean {
        return false
    }

    override fun isRetryable(): Boolean {
        return true
    }

    override fun isLocal(): Boolean {
        return true
    }

    /**
     * Same flow as resolveUrl, but the vote sent is 1 instead of -1.
     */
    override suspend fun resolveFallbackUrl(reviewItem: CheckoutResponse.ReviewItem): String {
        try {
            val response =
                remoteDataSource.stampedVote(
                    StampedVoteRequest(
                        productId ?: throw Exception("Invalid Id"),
                        IntParser.parseLong(reviewItem.id),
                        customerId,
                        1
                    )
                )

            if (response !is ApiResponse.Success) {
                throw Exception((response as ApiResponse.Failure<StampedVoteResponse>).message())
            }
            return ""

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw Exception(e.message)
        }
    }
}
