/*
 * Fetches, posts and votes on product reviews through the Growave REST API as a remote
 * BaseReviewSource. Every network method first gets a bearer token from fetchAccessToken, which
 * exchanges clientId and clientSecret once and then reuses the cached token for the life of the
 * instance, so both credentials should be set before the first call. Storefront product ids are
 * reduced to their digits before they are sent. Responses arrive as sandwich ApiResponse values:
 * failures and missing ids become exceptions, and each try block rethrows any exception as a plain
 * Exception that carries only the original message.
 */
package app.account

import android.content.Context
import android.util.Base64
import android.util.Base64OutputStream
import kotlinx.coroutines.CoroutineDispatcher
import app.config.ConfigApiManager
import com.shopify.buy3.Storefront
import app.network.NetworkApi
import app.review.CheckoutResponse
import app.review.CheckoutResponse.Bottomline2
import app.review.CheckoutResponse.ReviewItem
import app.review.ReviewDraft
import app.util.DateFormatter
import app.util.ImageFileLoader
import com.network.core.dto.review.growave.review.GrowavePostReviewRequest
import com.network.core.dto.review.growave.vote.VoteRequest
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.message
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream

class GrowaveReviewRepository(
    private val context: Context,
    private val remoteDataSource: NetworkApi,
    cacheManager: CoroutineDispatcher,
    configApiManager: ConfigApiManager
) : BaseReviewSource(configApiManager) {
    /**
     * Set by the first successful token exchange and never cleared here, so every later call skips
     * authentication.
     */
    private var accessToken: String? = null
    var clientId: String? = null
    var clientSecret: String? = null
    override fun isAvailable(): Boolean {
        return true
    }

    override fun isRetryable(): Boolean {
        return true
    }

    override fun isLocal(): Boolean {
        return false
    }

    /**
     * Sends the review id to the down-vote endpoint and returns the reviewId from the response
     * body; a null reviewId or a Failure response throws.
     */
    override suspend fun resolveUrl(video: ReviewItem): String {
        val productId = video.id
        val token = fetchAccessToken()

        try {
            val response = remoteDataSource.growaveDownVote(
                "Bearer $token", VoteRequest(productId)
            )

            when (response) {
                is ApiResponse.Success -> {
                    val body = response.data
                    return body.data?.reviewId ?: throw Exception("Invalid Id")
                }

                is ApiResponse.Failure -> throw Exception(response.message())
            }
        } catch (e: Exception) {
            throw Exception(e.message)
        }

    }

    /**
     * Loads one page of reviews plus the product's rating summary, with cursor passed through to
     * the reviews call for paging.
     */
    override suspend fun selectVariant(
        variant: Storefront.Product,
        cursor: Int
    ): CheckoutResponse {
        val id = variant.getId()?.toString() ?: throw Exception("Invalid Id")
        // Growave expects the numeric part of the product id only
        val id1 = id.filter { it.isDigit() }
        val token = fetchAccessToken()
        val bearer = "Bearer $token"
        try {
            val baseLineDeferred = remoteDataSource.fetchGrowaveBaseline(
                bearer, id1
            )

            // The URL fixes ten reviews per request in descending order, so a caller pages by
            // changing cursor.
            val reviewDeferred = remoteDataSource.fetchGrowaveReviews(
                "https://api.growave.io/api/reviews?limit=10&direction=DESC", "application/json", bearer, id1, cursor
            )

            val reviewResponse = reviewDeferred

            // Only a failed reviews response aborts the call; a failed baseline response falls
            // back to Bottomline2(0, 0.0) further down.
            when (reviewResponse) {
                is ApiResponse.Success -> {
                    val body = reviewResponse.data

                    val reviews = buildList<ReviewItem> {
                        body.data?.forEach {
                            // Null entries and any status other than published are dropped, so a
                            // page can hold fewer than ten items.
                            if (it?.status == "published") {
                                // Votes are parsed leniently, so "7" gives 7 while null or
                                // non-numeric text gives 0; the last two counts are always 0.
                                add(
                                    ReviewItem(
                                        it.id.toString(),
                                        it.title,
                                        it.authorName,
                                        it.createdAt?.let { DateFormatter.formatDate(context, it, "yyyy-MM-dd HH:mm:ss") },
                                        it.body ?: "",
                                        it.verified != 0,
                                        (it.images?.mapNotNull { it.defaultImage } ?: emptyList()).toMutableList(),
                                        it.votes?.toIntOrNull() ?: 0,
                                        0,
                                        0
                                    )
                                )
                            }
                        }
                    }

                    return CheckoutResponse(
                        reviews, when (val resp = baseLineDeferred) {
                            is ApiResponse.Success -> {
                                val d = resp.data
                                with(d) {
                                    // The summary comes from the first baseline entry only:
                                    // reviewsCount "12" and averageRating "4.5" give
                                    // Bottomline2(12, 4.5), while a null or empty list or
                                    // unparsable strings give 0 and 0.0.
                                    Bottomline2(
                                        data?.let { it.firstOrNull()?.reviewsCount?.toIntOrNull() ?: 0 }
                                            ?: 0, data?.let {
                                            it.firstOrNull()?.averageRating?.toDoubleOrNull() ?: 0.0
                                        } ?: 0.0)
                                }
                            }

                            is ApiResponse.Failure -> Bottomline2(0, 0.0)
                        }
                    )

                }

                is ApiResponse.Failure -> {
                    throw Exception(reviewResponse.message())
                }
            }
        } catch (e: Exception) {
            throw Exception(e.message)
        }
    }

    /**
     * Same flow as resolveUrl, but the review id goes to the up-vote endpoint.
     */
    override suspend fun resolveFallbackUrl(video: ReviewItem): String {
        val videoId = video.id
        val token = fetchAccessToken()

        try {
            val response = remoteDataSource.growaveUpVote("Bearer $token", VoteRequest(videoId))

            when (response) {
                is ApiResponse.Success -> {
                    val body = response.data
                    return body.data?.reviewId ?: throw Exception("Invalid Id")
                }

                is ApiResponse.Failure -> throw Exception(response.message())
            }
        } catch (e: Exception) {
            throw Exception(e.message)
        }

    }

    /**
     * Posts a new review for the product and returns the id of the created review.
     */
    override suspend fun buildVariantUrl(
        variant: Storefront.Product,
        data: ReviewDraft
    ): String {
        val token = fetchAccessToken()

        val id = variant.getId()?.toString() ?: throw Exception("Invalid Id")
        val id1 = id.filter { it.isDigit() }

        val list = mutableListOf<String>()
        // Each picked image is loaded as a file and turned into a JPEG data URI before the try
        // block, so a load or read error here reaches the caller with its own exception type.
        data.images.onEach {
            val file = ImageFileLoader.uriToFile(context, it)
            val base64 = "data:image/jpeg;base64,${encodeImage(file)}"
            list.add(base64)
        }

        try {
            // Rating is sent as text, and the last list argument is always empty.
            val reviewResponse = remoteDataSource.postGrowaveReview(
                "Bearer $token", GrowavePostReviewRequest(
                    data.content,
                    data.email,
                    data.name,
                    id1,
                    data.rating.toString(),
                    data.title,
                    list,
                    emptyList()
                )
            )

            when (reviewResponse) {
                is ApiResponse.Success -> {
                    val body = reviewResponse.data
                    return body.data?.id ?: throw Exception("Invalid Id")
                }

                is ApiResponse.Failure -> {
                    throw Exception(reviewResponse.message())
                }
            }
        } catch (e: Exception) {
            throw Exception(e.message)
        }
    }

    /**
     * Returns the cached token when present; otherwise it runs a client_credentials exchange with
     * the fixed scope list.
     */
    private suspend fun fetchAccessToken(): String {
        accessToken?.let { return it }
        try {
            // A null clientId or clientSecret is sent as an empty string rather than failing
            // before the request.
            val response = remoteDataSource.authenticateGrowave(
                "https://api.growave.io/api/access_token", clientId ?: "", clientSecret ?: "",
                "client_credentials",
                "read_user write_user read_wishlist write_wishlist read_review write_review read_gallery read_reward write_reward app_install"
            )
            when (response) {
                is ApiResponse.Success -> {
                    val body = response.data
                    // The token is stored only when present in a successful response; a missing
                    // token throws without touching the cache.
                    return body.accessToken?.also { accessToken = it } ?: throw Exception("No Token")
                }

                is ApiResponse.Failure -> throw Exception(response.message())
            }
        } catch (e: Exception) {
            throw Exception(e.message)
        }

    }

    /**
     * Reads the whole file into memory as Base64 text; Base64.DEFAULT inserts line breaks into
     * long output.
     */
    fun encodeImage(imageFile: File): String {
        return ByteArrayOutputStream().use { stream ->
            Base64OutputStream(stream, Base64.DEFAULT).use { base64Stream ->
                FileInputStream(imageFile).use { it.copyTo(base64Stream) }
            }
            // Runs after the Base64 stream is closed, because closing writes the final bytes and
            // padding; reading earlier could return truncated text.
            stream.toString()
        }
    }
}
