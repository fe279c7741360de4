/*
 * Response to the image URL request: a Data payload, a success flag and a status code, each
 * nullable.
 */
package com.network.core.dto.s3Bucket.imageUrl

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class S3ImageGetUrlResponse(
    val data: Data?,
    val is_success: Boolean?,
    val status_code: Int?
)
