/*
 * Extracts adUnitPath from a config JSON object, substituting an empty string for null, and
 * returns null for a null object.
 */
package app.ads.config

import com.calbedex.android_sdk.network.model.AdsConfigUnitPath
import org.json.JSONObject
import utils.DimensionUtils

object AdsUnitPathParser : (JSONObject?) -> AdsConfigUnitPath? {

    override fun invoke(json: JSONObject?): AdsConfigUnitPath? {
        json ?: return null
        val optString = DimensionUtils.optString("adUnitPath", "", json)
        return AdsConfigUnitPath(optString ?: "")
    }
}
