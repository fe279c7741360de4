/*
 * Boolean callback that sets the screen orientation through the context: landscape when given
 * true, portrait when given false.
 */
package app.pages.ui

import android.content.pm.ActivityInfo
import app.player.setOrientation

internal class NotificationToggleHandler(
    private val context: android.content.Context
) : (Boolean) -> Unit {
    override operator fun invoke(notificationsOn: Boolean) {
        if (notificationsOn) {
            context.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        } else {
            context.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
    }
}
