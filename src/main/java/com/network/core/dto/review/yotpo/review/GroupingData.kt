/*
 * Stands for a JSON object whose contents are ignored; it has no properties.
 */
package com.network.core.dto.review.yotpo.review

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GroupingData
