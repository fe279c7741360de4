package com.network.core.dto.boot

import com.squareup.moshi.JsonClass

/**
 * Without @Json names, each property name is also its JSON key.
 */
@JsonClass(generateAdapter = true)
data class ShowTab(
    val content_type: String?,
    val action_url: String?,
    val title: String?,
    val show_tab: Boolean?,
    val image_src: String?,
    val namespace: String?,
    val key: String?,
)
