/*
 * Reads, posts and votes on product reviews through the network API, mapping responses into
 * CheckoutResponse types for the ConfigBasedFetcher contract. Every operation first gets a bearer
 * token from fetchAccessToken, which authenticates with appKey and appSecret and caches the token,
 * so both keys must be set before the first call. Each call then branches on the sandwich
 * ApiResponse: success data is mapped, while a failure becomes an Exception carrying the response
 * message.
 */
package app.account

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import app.config.ConfigApiManager
import com.shopify.buy3.Storefront
import app.network.NetworkApi
import app.review.CheckoutResponse
import app.review.ReviewDraft
import app.util.DateFormatter
import com.network.core.dto.review.yotpo.auth.AuthRequest
import com.network.core.dto.review.yotpo.review.YotpoPostReviewRequest
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.message
import kotlin.coroutines.cancellation.CancellationException

class YotpoReviewRepository(
    private val context: Context,
    private val remoteDataSource: NetworkApi,
    cacheManager: CoroutineDispatcher,
    configApiManager: ConfigApiManager,
) : ConfigBasedFetcher(configApiManager){
    override fun isLocal() = true
    override fun isRetryable() = true
    override fun isAvailable() = false

    private val grantType = "client_credentials"
    /**
     * Sent as the client id when authenticating and as the app key on reads and posts; a null key
     * is sent as an empty string on reads and as null on posts.
     */
    var appKey: String? = null
    var appSecret: String? = null
    /**
     * Holds the first token obtained; nothing in this class clears it, so later calls reuse it for
     * the instance's lifetime.
     */
    private var accessToken: String? =  null

    override suspend fun selectVariant(params: Storefront.Product, page: Int): CheckoutResponse {
        // Keeps only the digits of the product id string, so "ab1-2c3" becomes "123"; only a null
        // id throws, and an id without digits yields an empty string.
        val productId = params.id?.toString()?.filter { it.isDigit() } ?: throw Exception("Invalid Id")
        // Fetched outside the try, so token errors reach the caller as already rethrown by
        // fetchAccessToken.
        val token = fetchAccessToken()

        return try {
            when (val response = remoteDataSource.fetchYotpoReviews(token, appKey ?: "", productId, page)){
                is ApiResponse.Success -> {
                    val data = response.data.response
                    // A missing bottomline gives 0 reviews and a 0.0 average.
                    val totalReview = data?.bottomline?.totalReview ?: 0
                    val averageScore =  data?.bottomline?.averageScore ?: 0.0
                    // Absent review fields default to empty, false or 0, scores is always empty,
                    // and timestamps are reformatted by DateFormatter; a null list becomes empty.
                    val reviews = data?.reviews?.map { review ->
                        CheckoutResponse.ReviewItem(
                            id = review?.id.toString(),
                            reviewTitle = review?.title,
                            reviewContent = review?.content,
                            createdAt = review?.createdAt?.let { DateFormatter.format(context, it, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") },
                            displayName = review?.user?.displayName ?: "",
                            verified_buyer = review?.verifiedBuyer ?: false,
                            scores = emptyList(),
                            score = review?.score ?: 0,
                            votesUp = review?.votesUp ?: 0,
                            votesDown = review?.votesDown ?: 0
                        )
                    } ?: ArrayList()
                    CheckoutResponse( reviews, CheckoutResponse.Bottomline2(totalReview, averageScore))
                }
                is ApiResponse.Failure -> {
                    throw  Exception(response.message())
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw Exception(e.message)
        }
    }

    override suspend fun buildVariantUrl(
        params: Storefront.Product,
        init: ReviewDraft
    ): String {
        // Here the token is requested before the id check, so a null id still triggers
        // authentication.
        val token = fetchAccessToken()
        val productId = params.id?.toString()?.filter { it.isDigit() } ?: throw Exception("Invalid Id")
        // The score is sent in string form, so 4 becomes "4".
        val requestBody = YotpoPostReviewRequest(
            appKey = appKey,
            displayName = init.displayName,
            email = init.email,
            productTitle = params.title,
            reviewContent = init.reviewContent,
            score = init.score.toString(),
            reviewTitle = init.reviewTitle,
            productId = productId
        )

        return try {
            val response = remoteDataSource.postYotpoReview(token, requestBody)
            when (response) {
                is ApiResponse.Success -> {
                    // The creation request id is the result; a missing one throws.
                    response.data.creationRequestId  ?: throw Exception("Invalid Id")
                }

                is ApiResponse.Failure -> {
                    throw Exception(response.message())
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw Exception(e.message)
        }
    }

    override suspend fun resolveFallbackUrl(
        item: CheckoutResponse.ReviewItem
    ): String {
        val reviewId = item.id
        val token = fetchAccessToken()
        return try {
            // Casts an up vote on the review and returns the new vote's id as text.
            when (val response = remoteDataSource.voteYotpoUp(token, reviewId)) {
                is ApiResponse.Success -> {
                    val vote = response.data.response?.vote
                    vote?.id?.toString() ?: throw Exception("Invalid Id")
                }

                is ApiResponse.Failure -> {
                    throw Exception(response.message())
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw Exception(e.message)
        }
    }

    override suspend fun resolveUrl(item: CheckoutResponse.ReviewItem): String {
        val reviewId = item.id
        val token = fetchAccessToken()
        return try {
            // Same flow as resolveFallbackUrl, but for a down vote.
            when (val response = remoteDataSource.yotpoDownVote(token, reviewId)) {
                is ApiResponse.Success -> {
                    val vote = response.data.response?.vote
                    vote?.id?.toString() ?: throw Exception("Invalid Id")
                }

                is ApiResponse.Failure -> {
                    throw Exception(response.message())
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw Exception(e.message)
        }
    }

    suspend fun fetchAccessToken(): String {
        // A cached token skips the network call.
        accessToken?.let { token ->
            return token
        }

        return try {
            val url = "https://api.yotpo.com/oauth/token"
            val request = AuthRequest(
                clientId = appKey,
                clientSecret = appSecret,
                grantType = grantType
            )

            when (val data = remoteDataSource.authenticateYotpo(url, request)) {
                is ApiResponse.Success -> {
                    val token = data.data.accessToken
                    // Cached before the null check, so a null token leaves the cache empty and the
                    // next call authenticates again.
                    accessToken = token
                    token ?: throw Exception("No Token")
                }

                is ApiResponse.Failure -> {
                    throw Exception(data.message())
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw Exception(e.message)
        }
    }
}
