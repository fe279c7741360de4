/*
 * Carries nullable device_id and fcm_token strings; Moshi generates its JSON adapter.
 */
package com.network.core.dto.notify

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterNotificationRequest(
  val device_id: String?,
  val fcm_token: String?
)
