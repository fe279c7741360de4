/*
 * Holds one pay-later option decoded from JSON. Every field is nullable, so absent keys become
 * null, and @Json maps the snake_case keys, including a minimum_amount list of MinimumAmount.
 */
package com.network.core.dto.boot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PayLaterOption(
  val id: String?,
  val title: String?,
  @Json(name = "image_src") val imageSrc: String?,
  @Json(name = "is_active") val isActive: Boolean?,
  @Json(name = "action_url") val actionUrl: String?,
  @Json(name = "minimum_amount") val minimumAmount: List<MinimumAmount>?,
  @Json(name = "image_src_mobile") val imageSrcMobile: String?,
  @Json(name = "number_of_installments") val numberOfInstallments: Long?
)
