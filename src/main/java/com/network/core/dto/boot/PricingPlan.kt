package com.network.core.dto.boot

import bs.k_2
import bs.p_2

/**
 * Dates and price are plain Strings and cancelledOn is Any?, so no parsing or checks happen here.
 * Key spellings must match the adapter's.
 */
@p_2(generateAdapter = true)
data class PricingPlan(
  val id: Long?,
  val name: String?,
  val test: Boolean?,
  val price: String?,
  val status: String?,
  val currency: String?,
  @k_2(name = "billing_on") val billingOn: String?,
  @k_2(name = "created_at") val createdAt: String?,
  @k_2(name = "return_url") val returnUrl: String?,
  @k_2(name = "trial_days") val trialDays: Long?,
  @k_2(name = "updated_at") val updatedAt: String?,
  @k_2(name = "activated_on") val activatedOn: String?,
  @k_2(name = "cancelled_on") val cancelledOn: Any?,
  @k_2(name = "api_client_id") val apiClientId: Long?,
  @k_2(name = "trial_ends_on") val trialEndsOn: String?,
  @k_2(name = "decorated_return_url") val decoratedReturnUrl: String?
)
