/*
 * Holds a registration response with a nullable DataX payload, a success flag and a status code.
 */
package com.network.core.dto.notify

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterNotificationResponse(
  val `data`: DataX?,
  val is_success: Boolean?,
  val status_code: Int?
)
