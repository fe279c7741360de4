/*
 * Holds a coupon's code, texts, HTML description and image string; id defaults to a fresh random
 * UUID string.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonClass
import java.util.UUID

@JsonClass(generateAdapter = true)
data class Coupon(
  val id: String = UUID.randomUUID().toString(),
  val code: String?,
  val title: String?,
  val subtitle: String?,
  val htmlDescription: String?,
  val image: String?
)
