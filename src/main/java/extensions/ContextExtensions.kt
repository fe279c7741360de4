package extensions

import android.app.Activity
import android.content.Context
import app.context.ActivityUtils

/**
 * The activity behind this context, or null when it is not an activity's context.
 */
val Context.activity: Activity?
    get() = ActivityUtils.findActivity(this)

/**
 * Context lookups the screens need.
 */
object ContextUtils {
    /** The activity behind [context], or null when there is none. */
    fun findActivity(context: Context): Activity? = ActivityUtils.findActivity(context)
}
