package com.network.core.dto.boot

import bs.k_2
import bs.p_2

/**
 * Every property is nullable, so any subset of keys yields an instance and absent ones stay null.
 */
@p_2(generateAdapter = true)
data class PayLaterOption(
  val id: String?,
  val title: String?,
  @k_2(name = "image_src") val imageSrc: String?,
  @k_2(name = "is_active") val isActive: Boolean?,
  @k_2(name = "action_url") val actionUrl: String?,
  @k_2(name = "minimum_amount") val minimumAmount: List<MinimumAmount>?,
  @k_2(name = "image_src_mobile") val imageSrcMobile: String?,
  @k_2(name = "number_of_installments") val numberOfInstallments: Long?
)
