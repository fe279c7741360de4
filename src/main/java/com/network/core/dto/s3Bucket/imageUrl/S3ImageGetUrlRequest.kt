/*
 * Request body naming an ephemeral upload id; the companion invoke lets callers pass it with a
 * camelCase argument name.
 */
package com.network.core.dto.s3Bucket.imageUrl

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class S3ImageGetUrlRequest(
    val ephemeral_upload_id: String?
) {
    companion object {
        operator fun invoke(ephemeralUploadId: String?) = S3ImageGetUrlRequest(ephemeral_upload_id = ephemeralUploadId)
    }
}
