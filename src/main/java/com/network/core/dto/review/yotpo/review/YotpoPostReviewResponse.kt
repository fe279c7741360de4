/*
 * Reply to a review post: a code, a creation request id, an image upload token and a message, all
 * optional.
 */
package com.network.core.dto.review.yotpo.review

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class YotpoPostReviewResponse(
    val code: Int?,
    val creation_request_id: String?,
    val image_upload_token: String?,
    val message: String?
) {
    /**
     * camelCase read-only view of creation_request_id.
     */
    val creationRequestId: String? get() = creation_request_id
}
