/*
 * Request body for an image upload URL, with defaults filling any field not supplied.
 */
package com.network.core.dto.s3Bucket.imageUploadUrl

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class S3ImageUploadUrlRequest(

    val content_type: String? = "image/jpeg",

    val file_name: String? = "file_name",

    val upload_type: String? = "launch"
)
