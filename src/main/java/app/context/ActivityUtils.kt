package app.context

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import java.util.Locale

/**
 * The app's language choice and the activity behind a context.
 */
object ActivityUtils {

    /**
     * Assigned once in Application.onCreate; the language picker writes "preferred_locale" here.
     */
    lateinit var preferences: SharedPreferences

    /**
     * The chosen language tag, such as "ar" or "pt-BR", or the device language when the user has
     * not picked one.
     */
    fun getLanguage(context: Context): String =
        preferences.getString("preferred_locale", null) ?: Locale.getDefault().language

    /**
     * Only the language part of getLanguage: "pt-BR" gives "pt".
     */
    fun getLanguageCode(context: Context): String = getLanguage(context).substringBefore('-')

    /**
     * Walks the wrapper chain down to the hosting activity, or null when there is none.
     */
    fun findActivity(context: Context): Activity? {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }
}
