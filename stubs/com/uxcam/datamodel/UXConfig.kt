package com.uxcam.datamodel

/**
 * Stands in for UXCam's start configuration (UXCam SDK, not available here): the app key and the
 * option the app sets, as given to [Builder].
 */
class UXConfig private constructor(builder: Builder) {
    val appKey: String? = builder.appKey
    val enableAutomaticScreenNameTagging: Boolean = builder.enableAutomaticScreenNameTagging

    class Builder(val appKey: String?) {
        var enableAutomaticScreenNameTagging = true

        fun build() = UXConfig(this)
    }
}
