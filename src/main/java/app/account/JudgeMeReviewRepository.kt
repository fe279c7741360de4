/*
 * Fetches a product's review widget HTML from Judge.me and scrapes it with Jsoup into review items
 * and a rating summary, and posts new reviews with their photos attached. selectVariant and
 * buildVariantUrl both reduce the Storefront product id to its digits before calling the network
 * layer. selectVariant passes the returned HTML through parseReviews and parseBaseline and wraps
 * both results in a CheckoutResponse. uploadImage runs each photo through three steps: it asks for
 * a presigned upload URL, PUTs the file there, then trades the ephemeral upload id for the final
 * image URL. shopDomain must be set before either network call, and accessToken before
 * selectVariant.
 */
package app.account

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import app.config.ConfigApiManager
import com.shopify.buy3.Storefront
import app.network.NetworkApi
import app.network.NetworkPreference
import app.network.fetchJudgeMeReviews
import app.network.putFile
import app.network.requestS3ImageUploadUrl
import app.network.uploadImageFile
import app.review.CheckoutResponse
import app.review.ReviewDraft
import app.util.DateFormatter
import app.util.ImageFileLoader
import com.network.core.dto.review.judgeme.JudgeMeReviewRequest
import com.network.core.dto.s3Bucket.imageUploadUrl.S3ImageUploadUrlRequest
import com.network.core.dto.s3Bucket.imageUrl.S3ImageGetUrlRequest
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.message
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody
import org.jsoup.Jsoup

/**
 * Loads Judge.me reviews by parsing the widget HTML and posts new reviews with uploaded photos.
 */
class JudgeMeReviewRepository(
    val context: Context,
    val remoteDataSource: NetworkApi,
    cacheManager: CoroutineDispatcher,
    configApiManager: ConfigApiManager
) : BaseReviewSource(configApiManager) {
    
    /**
     * Sent as the shop identifier in both the fetch and post requests, and stays empty until a
     * caller assigns it.
     */
    var shopDomain: String = ""
    /**
     * Must be non-null before selectVariant, which throws "No Token" otherwise; buildVariantUrl
     * does not read it, because photo uploads use the merchant id from NetworkPreference.
     */
    var accessToken: String? = null

    companion object {
        fun parseBaseline(html: String?): CheckoutResponse.Bottomline2? = try {
            val doc = Jsoup.parse(html ?: "")
            val widget = doc.select("div.jdgm-rev-widg")

            val average = widget.attr("data-average-rating")
            val count = widget.attr("data-number-of-reviews")

            CheckoutResponse.Bottomline2(count!!.toInt(), average!!.toDouble())
        } catch (e: Exception) {
            println("Error extracting baseline: ${e.message}")
            null
        }
    }


    /**
     * Turns each .jdgm-rev element into a ReviewItem, keeping document order. Any exception while
     * building the items drops the whole page and returns an empty list, never a partial one.
     */
    fun parseReviews(html: String?): List<CheckoutResponse.ReviewItem> = try {
        val doc = Jsoup.parse(html ?: "")

        val elements = doc?.select(".jdgm-rev")
        val list = mutableListOf<CheckoutResponse.ReviewItem>()

        if (elements != null) for (el in elements) {
            val id = el.attr("data-review-id")!!

            var title: String? = el.select(".jdgm-rev__title").text()
            var body: String? = el.select(".jdgm-rev__body").text()
            val date = el.select(".jdgm-rev__timestamp").attr("data-content")!!
            val name = el.select(".jdgm-rev__author").text()
            val isVerified = el.attr("data-verified-buyer") == "true"
            // Rating and thumb counts fall back to 0 when the attribute is absent or not a whole
            // number.
            val rating = el.select(".jdgm-rev__rating").attr("data-score").toIntOrNull() ?: 0
            val thumbsUp = el.attr("data-thumb-up-count").toIntOrNull() ?: 0
            val thumbsDown = el.attr("data-thumb-down-count").toIntOrNull() ?: 0

            val pic = mutableListOf<String>()
            // Collects the href of each photo link, so pictureUrl is an empty list for reviews
            // without pictures.
            el.select(".jdgm-rev__pics .jdgm-rev__pic-link").forEach { link ->
                pic.add(link.attr("href")!!)
            }

            // Jsoup's text() yields an empty string when nothing matches, so an empty title or
            // body is turned into null here.
            if (title!!.isEmpty()) title = null
            if (body!!.isEmpty()) body = null

            val parsedDate = DateFormatter.format(context, date, "yyyy-MM-dd HH:mm:ss Z")

            list.add(
                CheckoutResponse.ReviewItem(
                    reviewId = id,
                    reviewTitle = title,
                    description = body,
                    reviewDate = parsedDate,
                    reviewer = name,
                    isVerifiedBuyer = isVerified,
                    pictureUrl = pic,
                    rating = rating,
                    numThumbsUp = thumbsUp,
                    numThumbsDown = thumbsDown
                )
            )
        }

        list
    } catch (e: Exception) {
        println("Error parsing response or extracting reviews: ${e.message}")
        emptyList()
    }

    /**
     * Returns the hosted URL of the uploaded image. Each step runs only after the previous one
     * returns Success. A Failure at any step is thrown as an Exception carrying the response
     * message, and a missing final URL throws "Empty Link". The catch wraps every error in a plain
     * Exception with the same message.
     */
    suspend fun uploadImage(file: File, accessToken: String): String {
        try {
            val presignedUrlRequest = S3ImageUploadUrlRequest()
            val presignedUrlResponse = remoteDataSource.requestS3ImageUploadUrl(
                apiKey = "YOUR_S3_API_KEY",
                contentType = "application/json",
                accessToken = accessToken,
                request = presignedUrlRequest
            )

            if (presignedUrlResponse is ApiResponse.Success) {
                val data = presignedUrlResponse.data.data

                val preSignedUrl = data?.presignedUrl ?: ""
                val imageUploadResponse = remoteDataSource.putFile(
                    presignedUrl = preSignedUrl,
                    contentType = "image/jpeg",
                    file = file.asRequestBody("application/octet-stream".toMediaType())
                )

                if (imageUploadResponse is ApiResponse.Success) {
                    // The ephemeral upload id comes from the first response, which is why data
                    // stays in scope across the PUT.
                    val ephemeralUploadId = data?.ephemeralUploadId
                    val request = S3ImageGetUrlRequest(ephemeralUploadId = ephemeralUploadId)

                    val imageFileResponse = remoteDataSource.uploadImageFile(
                        apiKey = "YOUR_S3_API_KEY",
                        contentType = "application/json",
                        accessToken = accessToken,
                        request = request
                    )
                    if (imageFileResponse is ApiResponse.Success) {
                        return imageFileResponse.data.data?.url
                            ?: throw Exception("Empty Link")

                    } else if (imageFileResponse is ApiResponse.Failure) {
                        throw Exception(imageFileResponse.message())
                    }
                } else if (imageUploadResponse is ApiResponse.Failure) {
                    throw Exception(imageUploadResponse.message())
                }
            } else if (presignedUrlResponse is ApiResponse.Failure)
                throw Exception(presignedUrlResponse.message())

            return ""
        } catch (e: Exception) {
            throw Exception(e.message)
        }
    }

    override fun isAvailable(): Boolean = true

    override fun isRetryable(): Boolean = false

    override fun isLocal(): Boolean = false

    override suspend fun resolveUrl(item: CheckoutResponse.ReviewItem): String = TODO("Not yet implemented")

    override suspend fun resolveFallbackUrl(item: CheckoutResponse.ReviewItem): String = TODO("Not yet implemented")

    /**
     * token is sent as the page number. When the widget HTML is null, the result holds an empty
     * review list and a zero summary (0 reviews, 0.0 average). The same zero summary is used when
     * parseBaseline returns null.
     */
    override suspend fun selectVariant(entry: Storefront.Product, token: Int): CheckoutResponse? {
        // Judge.me expects only the numeric part of the product id
        val productId = entry.getId()?.toString()?.filter { it.isDigit() } ?: throw Exception("Invalid Id")

        try {
            val response = remoteDataSource.fetchJudgeMeReviews(
                accessToken = accessToken ?: throw Exception("No Token"),
                productId = productId,
                shopDomain = shopDomain,
                page = token,
            )

            if (response is ApiResponse.Success) {
                val webContent = response.data.widget

                val reviewResponse =  webContent?.let { parseReviews(it) } ?: arrayListOf()
                val bottomLine = webContent?.let { parseBaseline(it) } ?: CheckoutResponse.Bottomline2(0, 0.0)

                return CheckoutResponse(
                    reviews = reviewResponse,
                    bottomline = bottomLine
                )
            } else if (response is ApiResponse.Failure) {
                throw Exception(response.message())
            }

            return null
        } catch (e: Exception) {
            throw Exception(e.message)
        }
    }

    /**
     * Uploads the draft's pictures one at a time, then posts the review and returns the message of
     * the Success response. Pictures are skipped when no merchant id is stored, but a failed
     * upload throws and the review is never posted. A null message throws "Invalid Id", and so
     * does a result that is neither Success nor Failure.
     */
    override suspend fun buildVariantUrl(entry: Storefront.Product, review: ReviewDraft): String {
        // Judge.me expects only the numeric part of the product id
        val productId = entry.getId()?.toString()?.filter { it.isDigit() } ?: throw Exception("Invalid Id")

        val judgeMeRequest = JudgeMeReviewRequest(
            shopDomain = shopDomain,
            sourceType = "shopify",
            productId = productId,
            email = review.email,
            reviewerName = review.name,
            nickname = "",
            rating = review.rating,
            title = review.title,
            body = review.body,
            images = review.pictureUrls.mapNotNull {
                // Each picture URI is turned into a File so it can be sent as the upload request
                // body.
                val file = ImageFileLoader.uriToFile(context, it)

                // The stored merchant id is used as the access token for the upload calls.
                val token = NetworkPreference.getMerchantId()
                if (token != null) {
                    uploadImage(file, token)
                } else
                    null
            }
        )

        try {
            val result = remoteDataSource.postJudgeMeReview(judgeMeRequest)

            if (result is ApiResponse.Success) {
                return result.data.message ?: throw Exception("Invalid Id")
            } else if (result is ApiResponse.Failure) {
                throw Exception(result.message())
            }
            throw Exception("Invalid Id")
        } catch (e: Exception) {
            throw Exception(e.message)
        }
    }
}
