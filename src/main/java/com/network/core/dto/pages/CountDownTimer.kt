package com.network.core.dto.pages

import com.squareup.moshi.JsonClass
import java.util.UUID

/**
 * Without an id, each decode creates a new random id, so two copies of the same JSON are unequal.
 */
@JsonClass(generateAdapter = true)
data class CountDownTimer(
  val id: String = UUID.randomUUID().toString(),
  val visibility_time: ElementVisibleTimeFrame?,
  val action: String?,
  val textColor: String?,
  val background: Background?,
  val subtitle: String?,
  val title: String?
) {
    /** The time window in which the widget shows; none means always. */
    val visibilityTime: ElementVisibleTimeFrame? get() = visibility_time
}
