/*
 * Declares the Retrofit service for the merchant backend and for third-party review, sizing, order
 * tracking and Google geocoding APIs. Paths starting with "/" resolve against the base URL of the
 * Retrofit instance that builds this interface, while full URLs in annotations or @Url arguments
 * override it. Every call is a suspend function. All but the three Google calls return a Sandwich
 * ApiResponse, which reports HTTP and network failures as a value instead of throwing. The Google
 * calls return a raw ResponseBody, so their failures surface as exceptions and the caller must
 * parse the JSON.
 */
package app.network

import com.network.core.dto.abandonedCart.AbandonedCartRequest
import com.network.core.dto.boot.BootResponse
import com.network.core.dto.kiwi.KiwiSizeResponse
import com.network.core.dto.notify.NotifyInStockRequest
import com.network.core.dto.notify.NotifyInStockResponse
import com.network.core.dto.notify.RegisterNotificationRequest
import com.network.core.dto.notify.RegisterNotificationResponse
import com.network.core.dto.pages.RootPageResponse
import com.network.core.dto.review.growave.auth.GrowaveAuthResponse
import com.network.core.dto.review.growave.review.GrowaveBaselineResponse
import com.network.core.dto.review.growave.review.GrowavePostReviewRequest
import com.network.core.dto.review.growave.review.GrowaveReviewResponseList
import com.network.core.dto.review.growave.review.GrowvavePostResponse
import com.network.core.dto.review.growave.vote.VoteRequest
import com.network.core.dto.review.judgeme.JudgeMePostReviewResponse
import com.network.core.dto.review.judgeme.JudgeMeReviewRequest
import com.network.core.dto.review.judgeme.JudgeMeReviewResponse
import com.network.core.dto.review.stamped.StampedGetReviewResponse
import com.network.core.dto.review.stamped.StampedPostReviewResponse
import com.network.core.dto.review.stamped.StampedVoteRequest
import com.network.core.dto.review.yotpo.auth.AuthRequest
import com.network.core.dto.review.yotpo.auth.AuthResponse
import com.network.core.dto.review.yotpo.review.YoptoReviewResponse
import com.network.core.dto.review.yotpo.review.YotpoPostReviewRequest
import com.network.core.dto.review.yotpo.review.YotpoPostReviewResponse
import com.network.core.dto.review.yotpo.vote.VoteResponse
import com.network.core.dto.s3Bucket.imageUploadUrl.S3ImageUploadUrlRequest
import com.network.core.dto.s3Bucket.imageUploadUrl.S3ImageUploadUrlResponse
import com.network.core.dto.s3Bucket.imageUrl.S3ImageGetUrlRequest
import com.network.core.dto.s3Bucket.imageUrl.S3ImageGetUrlResponse
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url
import com.skydoves.sandwich.ApiResponse

interface NetworkApi {

    /**
     * Sent as a form body; the secret parameter travels under the field name company_id, alongside
     * tracking_option, vendor_order_id and email.
     */
    @FormUrlEncoded
    @POST("https://tracking.example/track/")
    suspend fun trackShipwayOrder(
        @Field("company_id") secret: String,
        @Field("tracking_option") trackingOption: String,
        @Field("vendor_order_id") orderId: String,
        @Field("email") email: String,
    ): ApiResponse<ResponseBody?>



    /**
     * Shares its path with postAbandonedCart; the two differ only in the JSON body the converter
     * serializes.
     */
    @POST("/app_builder/public/v1/notification_requests")
    suspend fun createNotifyInStockRequest(
        @Header("merchant_id") merchantId: String,
        @Body notifyInStockRequest: NotifyInStockRequest,
    ): ApiResponse<NotifyInStockResponse>

    @POST("/app_builder/public/v1/notification_requests")
    suspend fun postAbandonedCart(
        @Header("merchant_id") merchantId: String,
        @Body abandonedCartRequest: AbandonedCartRequest,
    ): ApiResponse<NotifyInStockResponse>

    /**
     * merchant_id goes as a request header on every relative-path backend call here, not as a
     * query parameter.
     */
    @POST("/app_builder/public/v1/device_tokens/register")
    suspend fun registerDeviceToken(
        @Header("merchant_id") merchantId: String,
        @Body registerNotificationRequest: RegisterNotificationRequest,
    ): ApiResponse<RegisterNotificationResponse>

    /**
     * PUT without a body; notificationId is URL-encoded into the path, e.g. "42" gives
     * /notifications/42/mark_as_opened.
     */
    @PUT("/app_builder/public/v1/notifications/{notification_id}/mark_as_opened")
    suspend fun markNotificationOpened(
        @Header("merchant_id") merchantId: String,
        @Path("notification_id") notificationId: String,
    ): ApiResponse<NotifyInStockResponse>


    /**
     * The caller supplies the whole target URL and the content-type header, and the RequestBody is
     * sent as is, without any converter.
     */
    @PUT
    suspend fun putFile(
        @Url url: String,
        @Header("content-type") contentType: String,
        @Body body: RequestBody,
    ): ApiResponse<ResponseBody?>

    /**
     * Both this call and uploadImageFile send authorization, content-type and merchant_id as
     * headers next to a JSON body.
     */
    @POST("/app_builder/public/v1/app/uploads/presigned_url")
    suspend fun requestS3ImageUploadUrl(
        @Header("authorization") authorization: String,
        @Header("content-type") contentType: String,
        @Header("merchant_id") merchantId: String,
        @Body s3ImageUploadUrlRequest: S3ImageUploadUrlRequest,
    ): ApiResponse<S3ImageUploadUrlResponse>

    @POST("/app_builder/public/v1/app/uploads/upload_file")
    suspend fun uploadImageFile(
        @Header("authorization") authorization: String,
        @Header("content-type") contentType: String,
        @Header("merchant_id") merchantId: String,
        @Body body: S3ImageGetUrlRequest,
    ): ApiResponse<S3ImageGetUrlResponse>

    /**
     * customer_id fills the path and customer_token is appended as a query, e.g.
     * /customers/7?customer_token=abc.
     */
    @DELETE("/app_builder/public/v1/shopify/customers/{customer_id}")
    suspend fun deleteShopifyCustomer(
        @Header("authorization") authorization: String,
        @Header("merchant_id") merchantId: String,
        @Path("customer_id") customerId: String,
        @Query("customer_token") customerToken: String,
    ): ApiResponse<ResponseBody?>

    @GET("https://judge.me/api/v1/widgets/product_review?per_page=10")
    suspend fun fetchJudgeMeReviews(
        @Query("api_token") apiToken: String,
        @Query("external_id") id: String,
        @Query("shop_domain") shopDomain: String,
        @Query("page") page: Int,
    ): ApiResponse<JudgeMeReviewResponse>

    /**
     * Absolute URL, so the base URL is ignored and only the JSON body is sent.
     */
    @POST("https://judge.me/api/v1/reviews")
    suspend fun postJudgeMeReview(
        @Body postReview: JudgeMeReviewRequest,
    ): ApiResponse<JudgeMePostReviewResponse>

    /**
     * productIdNumeric is sent as a string query value; no numeric conversion happens here.
     */
    @GET("https://app.kiwisizing.com/api/getSizingChart")
    suspend fun fetchKiwiSizingChart(
        @Query("shop") shopifyStoreUrl: String,
        @Query("product") productIdNumeric: String,
    ): ApiResponse<KiwiSizeResponse>

    @POST
    suspend fun authenticateYotpo(
        @Url url : String,
        @Body authRequest: AuthRequest,
    ): ApiResponse<AuthResponse>

    /**
     * Sends client_id, client_secret, grant_type and scope as form fields to the URL the caller
     * passes.
     */
    @POST
    @FormUrlEncoded
    suspend fun authenticateGrowave(
        @Url url: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("grant_type") grantType: String,
        @Field("scope") scope: String,
    ): ApiResponse<GrowaveAuthResponse>

    /**
     * clientId and productId fill the path placeholders; sort=time and per_page=10 are fixed and
     * page is appended, e.g. page 3 adds &page=3.
     */
    @GET("https://api-cdn.yotpo.com/v1/widget/{client_id}/products/{productId}/reviews.json?sort=time&per_page=10")
    suspend fun fetchYotpoReviews(
        @Header("Authorization") authorizationHeader: String,
        @Path("client_id") clientId: String,
        @Path("productId") productId: String,
        @Query("page") page: Int,
    ): ApiResponse<YoptoReviewResponse>

    /**
     * The caller supplies both the URL and the Accept header; product_id and page are appended as
     * query parameters.
     */
    @GET
    suspend fun fetchGrowaveReviews(
        @Url url: String,
        @Header("Accept") accept: String,
        @Header("Authorization") authorizationHeader: String,
        @Query("product_id") productId: String,
        @Query("page") page: Int,
    ): ApiResponse<GrowaveReviewResponseList>

    /**
     * A single productId string is sent under the plural query name product_ids.
     */
    @GET("https://api.growave.io/api/reviews/products")
    suspend fun fetchGrowaveBaseline(
        @Header("Authorization") authorizationHeader: String,
        @Query("product_ids") productId: String,
    ): ApiResponse<GrowaveBaselineResponse>

    /**
     * Up and down votes share the request and response types and differ only in path.
     */
    @POST("https://api.growave.io/api/reviews/upVote")
    suspend fun growaveUpVote(
        @Header("Authorization") authorizationHeader: String,
        @Body reviewId: VoteRequest,
    ): ApiResponse<com.network.core.dto.review.growave.vote.VoteResponse>

    @POST("https://api.growave.io/api/reviews/downVote")
    suspend fun growaveDownVote(
        @Header("Authorization") authorizationHeader: String,
        @Body reviewId: VoteRequest,
    ): ApiResponse<com.network.core.dto.review.growave.vote.VoteResponse>

    /**
     * The Authorization header value is passed through verbatim, so any scheme prefix must already
     * be part of it.
     */
    @POST("https://api.growave.io/api/reviews")
    suspend fun postGrowaveReview(
        @Header("Authorization") authorizationHeader: String,
        @Body postReview: GrowavePostReviewRequest,
    ): ApiResponse<GrowvavePostResponse>

    @POST("https://api.yotpo.com/v1/widget/reviews")
    suspend fun postYotpoReview(
        @Header("Authorization") authorizationHeader: String,
        @Body postReview: YotpoPostReviewRequest,
    ): ApiResponse<YotpoPostReviewResponse>

    /**
     * The %2F in the template is kept literally, so the last path segment is vote_type%2Fup rather
     * than two segments; reviewId is substituted into {review_id}.
     */
    @POST("https://api.yotpo.com/reviews/{review_id}/vote/vote_type%2Fup")
    suspend fun voteYotpoUp(
        @Header("Authorization") authorizationHeader: String,
        @Path("review_id") reviewId: String,
    ): ApiResponse<VoteResponse>

    @POST("https://api.yotpo.com/reviews/{review_id}/vote/vote_type%2Fdown")
    suspend fun yotpoDownVote(
        @Header("Authorization") authorizationHeader: String,
        @Path("review_id") reviewId: String,
    ): ApiResponse<VoteResponse>

    /**
     * The sId query parameter carries secretKey, so the key appears in the request URL.
     */
    @GET("https://stamped.io/api/widget/reviews")
    suspend fun fetchStampedReviews(
        @Query("apiKey") apiKey: String,
        @Query("sId") secretKey: String,
        @Query("page") page: Int,
        @Query("productId") productId: String,
    ): ApiResponse<StampedGetReviewResponse>

    /**
     * apiKey and sId go in the URL query while the review fields form the url-encoded body;
     * reviewRating is sent as its decimal text.
     */
    @FormUrlEncoded
    @POST("https://stamped.io/api/reviews3")
    suspend fun postStampedReview(
        @Query("apiKey") apiKey: String,
        @Query("sId") secretKey: String,
        @Field("productId") productId: String,
        @Field("author") name: String,
        @Field("email") email: String,
        @Field("reviewRating") reviewRating: Int,
        @Field("reviewTitle") reviewTitle: String,
        @Field("reviewMessage") reviewMessage: String,
    ): ApiResponse<StampedPostReviewResponse>

    /**
     * The JSON body is the only input, and the response is declared as Any rather than a typed
     * DTO.
     */
    @POST("https://stamped.io/api/reviews/vote")
    suspend fun stampedVote(
        @Body reviewId: StampedVoteRequest,
    ): ApiResponse<Any>

    /**
     * Fetches the merchant's boot configuration, selected only by the merchant_id header.
     */
    @GET("/app_builder/public/v1/merchants/boot")
    suspend fun fetchBootConfig(
        @Header("merchant_id") merchantId: String,
    ): ApiResponse<BootResponse>

    /**
     * Both query values are URL-encoded by Retrofit, e.g. a referenceId of "a b" is sent as
     * reference_id=a%20b.
     */
    @GET("/app_builder/public/v1/pages/reference")
    suspend fun fetchPageByReference(
        @Header("merchant_id") merchantId: String,
        @Query("reference_id") referenceId: String,
        @Query("status") status: String,
    ): ApiResponse<RootPageResponse>

    /** Google Places autocomplete predictions for [input]. */
    @GET("https://maps.googleapis.com/maps/api/place/autocomplete/json")
    suspend fun fetchPlacePredictions(
        @Query("input") input: String,
        @Query("key") key: String,
        @Query("language") language: String,
    ): ResponseBody

    /** The Google geocoding service's addresses at "lat,lng". */
    @GET("https://maps.googleapis.com/maps/api/geocode/json")
    suspend fun reverseGeocode(
        @Query("latlng") latLng: String,
        @Query("key") key: String,
        @Query("language") language: String,
    ): ResponseBody

    /** The Google geocoding service's address of the place [placeId]. */
    @GET("https://maps.googleapis.com/maps/api/geocode/json")
    suspend fun geocodePlace(
        @Query("place_id") placeId: String,
        @Query("key") key: String,
        @Query("language") language: String,
    ): ResponseBody
}
