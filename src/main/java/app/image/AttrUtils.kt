/*
 * Holds stateless helpers: optional attribute reads from a TypedArray, JSON output for dynamic
 * data, a keyboard check, dp-to-pixel conversion and color parsing. Each helper works on its
 * arguments alone, except dpToPx, which reads display metrics from AppConfig. The attribute
 * readers call requireAttribute before reading, and any exception from either call becomes null.
 */
package app.image

import android.content.Context
import android.content.res.Configuration
import android.content.res.TypedArray
import android.graphics.Color
import android.util.TypedValue
import config.AppConfig
import com.calbedex.android_sdk.shared.CalbedexMeDynamicData
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject
import ui.util.requireAttribute

internal object AttrUtils {

    /**
     * The Z is a quoted literal, so the pattern writes no zone offset of its own; Locale.US keeps
     * digits and symbols the same on every device.
     */
    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)

    // Each reader returns null when the attribute is missing or cannot be read as the wanted type.
    fun getBooleanOrNull(array: TypedArray, index: Int): Boolean? =
        try {
            array.requireAttribute(index)
            array.getBoolean(index, false)
        } catch (e: Exception) {
            null
        }

    fun getColorOrNull(array: TypedArray, index: Int): Int? =
        try {
            array.requireAttribute(index)
            array.getColor(index, 0)
        } catch (e: Exception) {
            null
        }

    fun getDimensionPixelSizeOrNull(array: TypedArray, index: Int): Int? =
        try {
            array.requireAttribute(index)
            array.getDimensionPixelSize(index, 0)
        } catch (e: Exception) {
            null
        }

    fun getIntOrNull(array: TypedArray, index: Int): Int? =
        try {
            array.requireAttribute(index)
            array.getInt(index, 0)
        } catch (e: Exception) {
            null
        }

    fun getStringOrNull(array: TypedArray, index: Int): String? =
        try {
            array.requireAttribute(index)
            // getString can still return null for an attribute that is present; checkNotNull turns
            // that into an exception, so the catch returns null for it as well.
            checkNotNull(array.getString(index)) { "Attribute value could not be coerced to String." }
        } catch (e: Exception) {
            null
        }

    /**
     * Builds an array with one single-key object per entry, keyed by dynamicIntegrationId, e.g.
     * two entries give [{"a":...},{"b":...}]. An empty input returns null rather than an empty
     * array.
     */
    fun toJsonArray(dynamicData: Array<CalbedexMeDynamicData>): String? {
        if (dynamicData.isEmpty()) {
            return null
        }
        val root = JSONArray()
        dynamicData.forEach {
            // Entries with the same id are not merged; each becomes its own object in the array.
            root.put(JSONObject().apply { put(it.dynamicIntegrationId, it.data) })
        }
        return root.toString()
    }

    fun isKeyboardAvailable(context: Context): Boolean =
        context.resources.configuration.keyboard != Configuration.KEYBOARD_NOKEYS


    fun dpToPx(dp: Int?): Int? {
        if (dp == null) return null
        // Scales by the display density and truncates toward zero, e.g. 3 dp at density 2.625
        // gives 7.875, returned as 7.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), AppConfig.instance.resources.displayMetrics).toInt()
    }

    /**
     * Parses "transparent" or a hex color with 3 or 6 digits, with or without a leading #.
     * @return color as integer, or null if string is not parsable.
     */
    fun parseColor(color: String): Int? {
        try {
            val rgb = when {
                // This return leaves the function at once and skips the digit expansion below.
                color == "transparent" -> return Color.TRANSPARENT
                color.startsWith("#") -> color.substring(1)
                else -> color
            }.let { if (it.length == 3) "${it[0]}${it[0]}${it[1]}${it[1]}${it[2]}${it[2]}" else it }
                .let { if (it.length == 6) "#$it" else it }
            return Color.parseColor(rgb)
        } catch (ignore: Exception) {
            return null
        }
    }
}
