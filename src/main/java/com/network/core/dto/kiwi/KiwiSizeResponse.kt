/*
 * Response wrapper around an optional sizings list; a missing or null sizings key stays null.
 */
package com.network.core.dto.kiwi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KiwiSizeResponse(
    val sizings: List<Sizing>?
)
