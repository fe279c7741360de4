/*
 * Holds an optional widget identifier under the JSON key widget_id.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CalbedexMeWidget(
    val widget_id: String?
)
