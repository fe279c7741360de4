/*
 * Empty marker type for a details object whose contents are ignored.
 */
package com.network.core.dto.notify

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Details
