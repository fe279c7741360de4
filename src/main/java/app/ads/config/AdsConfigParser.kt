/*
 * Turns an ad configuration JSON object into an AdsConfig, or returns null when no object is
 * given. Top-level keys supply the provider, placement counts and enabled flag. The nested
 * "config" and "settings" objects go to AdsUnitPathParser and AdsSettingsParser, whose results
 * fill the unit path, label and skip fields.
 */
package app.ads.config

import com.calbedex.android_sdk.network.model.AdsConfig
import display.AdProvider as AdsProvider
import org.json.JSONObject
import utils.DimensionUtils

object AdsConfigParser : (JSONObject?) -> AdsConfig? {

    override fun invoke(json: JSONObject?): AdsConfig? {
        json ?: return null

        val providerOptString = DimensionUtils.optString("provider", "", json)
        // A null provider selects STORIFYME, the three known names map to their own providers, and
        // any other value falls through to CUSTOM.
        val provider: AdsProvider = when (providerOptString) {
            null -> AdsProvider.STORIFYME
            "STORIFYME" -> AdsProvider.STORIFYME
            "ADMANAGER" -> AdsProvider.ADMANAGER
            "ADSENSE" -> AdsProvider.ADSENSE
            else -> AdsProvider.CUSTOM
        }

        val configJson = DimensionUtils.optJsonObject(json, "config", null)
        val config = AdsUnitPathParser(configJson)

        val adsSettingsJson = DimensionUtils.optJsonObject(json, "settings", null)
        val settings = AdsSettingsParser(adsSettingsJson)

        // The fallbacks true, 10 and 12 apply only when there is no settings object. When one is
        // present, the values come from AdsSettingsParser, which passes false and 0 as its own
        // defaults.
        return AdsConfig(
            provider = provider,
            startAdsAt = DimensionUtils.optInt(json, "startAdsAt", 0),
            frequency = DimensionUtils.optInt(json, "frequency", 0),
            maxCount = DimensionUtils.optInt(json, "maxCount", 0),
            enabled = DimensionUtils.optBoolean("enabled", json, false),
            adLabel = settings?.adLabel ?: "",
            adLabelBackground = settings?.adLabelBackground ?: "",
            adLabelColor = settings?.adLabelColor ?: "",
            allowAdSkip = settings?.allowAdSkip ?: true,
            minAutoAdvance = settings?.minAutoAdvance ?: 10,
            adLabelFontSize = settings?.adLabelFontSize ?: 12,
            adUnitPath = config?.adUnitPath ?: "",
        )
    }
}
