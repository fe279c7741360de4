/*
 * Reads the ad label text, colours, font size, auto-advance minimum and skip permission from a
 * settings JSON object into an AdsSettings, or returns null for a null object.
 */
package app.ads.config

import com.calbedex.android_sdk.network.model.AdsSettings
import org.json.JSONObject
import utils.DimensionUtils

internal object AdsSettingsParser : (JSONObject?) -> AdsSettings? {

    override fun invoke(json: JSONObject?): AdsSettings? {
        json ?: return null

        val adLabel = DimensionUtils.optString("adLabel", "", json)
        val adLabelBackground = DimensionUtils.optString("adLabelBackground", "", json)
        val adLabelColor = DimensionUtils.optString("adLabelColor", "", json)
        val allowAdSkip = DimensionUtils.optBoolean("allowAdSkip", json, false)
        val minAutoAdvance = DimensionUtils.optInt(json, "minAutoAdvance", 0)
        val adLabelFontSize = DimensionUtils.optInt(json, "adLabelFontSize", 0)

        // Null strings from optString become empty here, so AdsSettings never holds a null label,
        // background or colour.
        return AdsSettings(
            minAutoAdvance = minAutoAdvance,
            adLabelFontSize = adLabelFontSize,
            adLabel = adLabel ?: "",
            adLabelBackground = adLabelBackground ?: "",
            adLabelColor = adLabelColor ?: "",
            allowAdSkip = allowAdSkip,
        )
    }
}
