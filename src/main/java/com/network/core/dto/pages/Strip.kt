package com.network.core.dto.pages

import com.squareup.moshi.JsonClass
import java.util.UUID
import app.widget.model.Alignment

/**
 * An omitted id gets a random UUID, and an omitted text_alignment defaults to Alignment.center.
 */
@JsonClass(generateAdapter = true)
data class Strip(
    val id: String = UUID.randomUUID().toString(),
    val text: String?,
    val textColor: String?,
    val background: Background?,
    val visibility_time: ElementVisibleTimeFrame?,
   val text_alignment : Alignment? =  Alignment.center
)
