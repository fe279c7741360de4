/*
 * Models one custom menu entry from JSON, with optional url and name.
 */
package com.network.core.dto.boot

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomMenuOption(
    val url: String?,
    val name: String?
)
