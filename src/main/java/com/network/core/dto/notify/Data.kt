/*
 * Notification record whose property names mirror the snake_case JSON keys; image is untyped, and
 * every field may be null or absent.
 */
package com.network.core.dto.notify

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Data(
    val body: String?,
    val channel: String?,
    val conversation_ratio: String?,
    val created_at: String?,
    val deeplink: String?,
    val id: Int?,
    val image: Any?,
    val notification_type_id: Int?,
    val opened_notification_count: Int?,
    val status: String?,
    val title: String?,
    val total_notification_count: Int?
)
