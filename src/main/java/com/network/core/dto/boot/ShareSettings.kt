package com.network.core.dto.boot

import bs.k_2
import bs.p_2

/**
 * Both keys are optional, so absent or null values stay null.
 */
@p_2(generateAdapter = true)
data class ShareSettings(
    @k_2(name = "share_url") val shareURL: String?,
    @k_2(name = "share_text") val shareText: String?
)
