package com.network.core.dto.boot

import bs.p_2

/**
 * Without k_2 names, each property name is also its JSON key.
 */
@p_2(generateAdapter = true)
data class ShowTab(
    val content_type: String?,
    val action_url: String?,
    val title: String?,
    val show_tab: Boolean?,
    val image_src: String?,
    val namespace: String?,
    val key: String?,
)
