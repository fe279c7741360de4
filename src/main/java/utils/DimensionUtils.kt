package utils

import org.json.JSONObject

/**
 * Reads single values out of the widget, story and ads JSON. A key that is absent gives the
 * default; a key present with a JSON null gives null for strings and objects and the default for
 * numbers and flags.
 */
object DimensionUtils {

    fun stringOrDefault(key: String, default: String?, json: JSONObject): String? =
        when {
            !json.has(key) -> default
            json.isNull(key) -> null
            else -> json.getString(key)
        }

    fun intOrDefault(json: JSONObject, key: String, default: Int): Int =
        if (json.has(key) && !json.isNull(key)) json.getInt(key) else default

    fun longOrDefault(json: JSONObject, key: String, default: Long): Long =
        if (json.has(key) && !json.isNull(key)) json.getLong(key) else default

    fun booleanOrDefault(key: String, json: JSONObject, default: Boolean): Boolean =
        if (json.has(key) && !json.isNull(key)) json.getBoolean(key) else default

    fun jsonObjectOrDefault(json: JSONObject, key: String, default: JSONObject?): JSONObject? =
        when {
            !json.has(key) -> default
            json.isNull(key) -> null
            else -> json.getJSONObject(key)
        }

    /** The ads and configuration parsers read the same values under these names. */
    fun optString(key: String, default: String?, json: JSONObject): String? = stringOrDefault(key, default, json)

    fun optInt(json: JSONObject, key: String, default: Int): Int = intOrDefault(json, key, default)

    fun optBoolean(key: String, json: JSONObject, default: Boolean): Boolean = booleanOrDefault(key, json, default)

    fun optJsonObject(json: JSONObject, key: String, default: JSONObject?): JSONObject? =
        jsonObjectOrDefault(json, key, default)
}
