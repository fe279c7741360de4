/*
 * Holds a pricing plan decoded from JSON: sixteen nullable fields with snake_case keys mapped by
 * @Json. Price and the date-named fields stay raw strings, and cancelled_on is typed Any? so it
 * accepts whatever JSON value arrives.
 */
package com.network.core.dto.boot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PricingPlan(
  val id: Long?,
  val name: String?,
  val test: Boolean?,
  val price: String?,
  val status: String?,
  val currency: String?,
  @Json(name = "billing_on") val billingOn: String?,
  @Json(name = "created_at") val createdAt: String?,
  @Json(name = "return_url") val returnUrl: String?,
  @Json(name = "trial_days") val trialDays: Long?,
  @Json(name = "updated_at") val updatedAt: String?,
  @Json(name = "activated_on") val activatedOn: String?,
  @Json(name = "cancelled_on") val cancelledOn: Any?,
  @Json(name = "api_client_id") val apiClientId: Long?,
  @Json(name = "trial_ends_on") val trialEndsOn: String?,
  @Json(name = "decorated_return_url") val decoratedReturnUrl: String?
)
