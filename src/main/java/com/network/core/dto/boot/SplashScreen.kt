package com.network.core.dto.boot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * src has no @Json name, so its JSON key is src itself.
 */
@JsonClass(generateAdapter = true)
data class SplashScreen(
    val src: String?,
    @Json(name = "media_type")
    val mediaType: String?
)
