/*
 * Wraps a single optional code string read from JSON.
 */
package com.network.core.dto.boot

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Metadata(
    val code:String?
)
