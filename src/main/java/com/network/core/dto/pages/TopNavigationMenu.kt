/*
 * Holds the pages of a top menu; absent pages default to an empty list.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TopNavigationMenu(
    val pages: List<Page> = ArrayList()
)
