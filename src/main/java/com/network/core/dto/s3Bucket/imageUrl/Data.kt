/*
 * Payload of the image URL response, holding a URL that may be absent.
 */
package com.network.core.dto.s3Bucket.imageUrl

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Data(
    val url: String?
)
