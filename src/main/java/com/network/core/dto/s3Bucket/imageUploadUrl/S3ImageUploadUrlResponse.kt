package com.network.core.dto.s3Bucket.imageUploadUrl

import bs.p_2

/**
 * is_success is nullable, so an absent flag is null, not false.
 */
@p_2(generateAdapter = true)
data class S3ImageUploadUrlResponse(

    val `data`: Data?,

    val is_success: Boolean?,

    val status_code: Int?
)
