/*
 * One sizing entry: a nullable id and an enabled flag, both optional in JSON.
 */
package com.network.core.dto.kiwi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Sizing(
    val id: Int?,
    val isEnabled: Boolean?
)
