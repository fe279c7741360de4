package com.network.core.dto.s3Bucket.imageUploadUrl

import bs.p_2

/**
 * Both strings are nullable; callers must check before using the URL.
 */
@p_2(generateAdapter = true)
data class Data(

    val ephemeral_upload_id: String?,

    val presigned_url: String?
)
