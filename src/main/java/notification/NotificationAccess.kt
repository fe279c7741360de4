package notification

import android.content.Context
import app.notification.isNotificationsAllowed as notificationsAllowed

/** Whether this app may post notifications now, see [app.notification.isNotificationsAllowed]. */
val Context.isNotificationsAllowed: Boolean
    get() = notificationsAllowed()
