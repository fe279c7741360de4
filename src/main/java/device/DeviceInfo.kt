package device

import android.content.Context
import android.content.res.Configuration
import java.util.UUID

/**
 * Facts about the device that sessions are tagged with.
 */
class DeviceInfo {

    companion object {
        private const val PREFERENCES = "UXCamPreferences"
        private const val DEVICE_ID = "device_id"

        @Volatile
        private var instance: DeviceInfo? = null

        @JvmStatic
        fun getInstance(): DeviceInfo =
            instance ?: synchronized(this) { instance ?: DeviceInfo().also { instance = it } }

        /**
         * An id made once per installation and kept in the preferences, so it stays the same
         * across sessions and is dropped with the app's data.
         */
        @JvmStatic
        @Synchronized
        fun generateUniqueId(context: Context): String {
            val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            preferences.getString(DEVICE_ID, null)?.let { return it }
            val id = UUID.randomUUID().toString()
            preferences.edit().putString(DEVICE_ID, id).apply()
            return id
        }

        /**
         * True for a large screen, as the platform sorts screen sizes.
         */
        @JvmStatic
        fun isTablet(context: Context): Boolean {
            val size = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
            return size >= Configuration.SCREENLAYOUT_SIZE_LARGE
        }
    }
}
