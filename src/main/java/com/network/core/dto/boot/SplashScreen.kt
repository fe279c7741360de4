package com.network.core.dto.boot

import bs.k_2
import bs.p_2

/**
 * src has no k_2 name, so its JSON key is src itself.
 */
@p_2(generateAdapter = true)
data class SplashScreen(
    val src: String?,
    @k_2(name = "media_type")
    val mediaType: String?
)
