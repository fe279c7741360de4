/*
 * Describes one page element by its id, content type and value. A missing id gets a fresh random
 * UUID.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.UUID
import app.widget.model.ContentType

@JsonClass(generateAdapter = true)
data class Component(
    val id: String = UUID.randomUUID().toString(),
    val type: ContentType?,
    val value: ComponentValue?
) : Serializable
