package app.gesture

import android.content.Context
import android.content.pm.ApplicationInfo

/**
 * Tells which environment sessions are recorded in.
 */
class EnvironmentProvider {
    companion object {
        /**
         * "development" for a debuggable build, else "production".
         */
        @JvmStatic
        fun get(context: Context): String =
            if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) "development" else "production"
    }
}
