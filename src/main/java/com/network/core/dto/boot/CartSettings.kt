/*
 * Two optional cart settings whose property names are their JSON keys.
 */
package com.network.core.dto.boot

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CartSettings(
    val link_to_app_page: String?,
    val show_delivery_instruction: Boolean?
)
