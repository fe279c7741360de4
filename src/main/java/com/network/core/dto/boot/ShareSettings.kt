/*
 * Holds an optional share URL and share text; either key may be absent or null.
 */
package com.network.core.dto.boot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShareSettings(
    @Json(name = "share_url") val shareURL: String?,
    @Json(name = "share_text") val shareText: String?
)
