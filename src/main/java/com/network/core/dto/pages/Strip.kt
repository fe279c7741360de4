/*
 * Holds a strip's optional text, text colour, background, visibility window and alignment. Two of
 * its fields read snake_case JSON keys.
 */
package com.network.core.dto.pages

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.UUID
import app.widget.model.Alignment

/**
 * id defaults to a random UUID and textAlignment to Alignment.center when they are not passed.
 */
@JsonClass(generateAdapter = true)
data class Strip(
    val id: String = UUID.randomUUID().toString(),
    val text: String?,
    val textColor: String?,
    val background: Background?,
    @Json(name = "visibility_time") val visibilityTime: ElementVisibleTimeFrame?,
   @Json(name = "text_alignment") val textAlignment : Alignment? =  Alignment.center
)
