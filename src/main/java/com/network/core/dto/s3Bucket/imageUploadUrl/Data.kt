/*
 * Holds the upload identifier and presigned URL returned for an image upload; the camel-case
 * properties simply read the snake-case constructor fields.
 */
package com.network.core.dto.s3Bucket.imageUploadUrl

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Data(

    val ephemeral_upload_id: String?,

    val presigned_url: String?
) {
    val ephemeralUploadId: String? get() = ephemeral_upload_id
    val presignedUrl: String? get() = presigned_url
}
