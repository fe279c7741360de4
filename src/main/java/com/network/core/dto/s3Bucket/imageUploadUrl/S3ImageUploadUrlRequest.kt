package com.network.core.dto.s3Bucket.imageUploadUrl

import bs.p_2

/**
 * These defaults apply only when a key is absent from the JSON, not when it is null.
 */
@p_2(generateAdapter = true)
data class S3ImageUploadUrlRequest(

    val content_type: String? = "image/jpeg",

    val file_name: String? = "file_name",

    val upload_type: String? = "launch"
)
