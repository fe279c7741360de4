package app.network

import com.network.core.dto.review.judgeme.JudgeMeReviewResponse
import com.network.core.dto.s3Bucket.imageUploadUrl.S3ImageUploadUrlRequest
import com.network.core.dto.s3Bucket.imageUploadUrl.S3ImageUploadUrlResponse
import com.network.core.dto.s3Bucket.imageUrl.S3ImageGetUrlRequest
import com.network.core.dto.s3Bucket.imageUrl.S3ImageGetUrlResponse
import com.skydoves.sandwich.ApiResponse
import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * The review photo upload and the Judge.me widget calls, named as the review sources name their
 * parts: the API key is the authorization header and the access token is the merchant id.
 */
suspend fun NetworkApi.requestS3ImageUploadUrl(
    apiKey: String,
    contentType: String,
    accessToken: String,
    request: S3ImageUploadUrlRequest,
): ApiResponse<S3ImageUploadUrlResponse> =
    requestS3ImageUploadUrl(authorization = apiKey, contentType = contentType, merchantId = accessToken, s3ImageUploadUrlRequest = request)

/** Uploads the file to the presigned URL. */
suspend fun NetworkApi.putFile(
    presignedUrl: String,
    contentType: String,
    file: RequestBody,
): ApiResponse<ResponseBody?> = putFile(url = presignedUrl, contentType = contentType, body = file)

/** Exchanges the ephemeral upload id for the uploaded file's URL. */
suspend fun NetworkApi.uploadImageFile(
    apiKey: String,
    contentType: String,
    accessToken: String,
    request: S3ImageGetUrlRequest,
): ApiResponse<S3ImageGetUrlResponse> =
    uploadImageFile(authorization = apiKey, contentType = contentType, merchantId = accessToken, body = request)

/** A page of the product's Judge.me review widget; the access token is the api token. */
suspend fun NetworkApi.fetchJudgeMeReviews(
    accessToken: String,
    productId: String,
    shopDomain: String,
    page: Int,
): ApiResponse<JudgeMeReviewResponse> =
    fetchJudgeMeReviews(apiToken = accessToken, id = productId, shopDomain = shopDomain, page = page)
