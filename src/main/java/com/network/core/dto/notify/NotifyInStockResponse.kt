/*
 * Holds a notify response whose fields are all nullable; Moshi generates its adapter.
 */
package com.network.core.dto.notify

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotifyInStockResponse(
  val `data`: Data?,
  val status_code: Int?,
  val is_success: Boolean?
)
