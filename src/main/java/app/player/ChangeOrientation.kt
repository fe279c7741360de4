package app.player

import android.content.Context

/**
 * Turns [context]'s activity to [orientation] (an ActivityInfo.SCREEN_ORIENTATION_* value),
 * hiding the system bars in landscape and showing them otherwise.
 */
fun changeOrientation(orientation: Int, context: Context) = context.setOrientation(orientation)
