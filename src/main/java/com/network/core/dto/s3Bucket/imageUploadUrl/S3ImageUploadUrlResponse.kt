/*
 * Upload URL reply: upload data, a success flag and a status code.
 */
package com.network.core.dto.s3Bucket.imageUploadUrl

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class S3ImageUploadUrlResponse(

    val `data`: Data?,

    val is_success: Boolean?,

    val status_code: Int?
)
