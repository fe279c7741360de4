package app.push

import com.google.firebase.messaging.RemoteMessage

/**
 * Stands in for the marketing platform's push check (the Klaviyo push SDK, not available here).
 * A push is the platform's when it comes as data only, carrying its own title and body for
 * [PushHandler] to show.
 */
object PushFilter {
    fun isTargeted(message: RemoteMessage): Boolean =
        message.notification == null &&
                message.data["title"] != null &&
                message.data["body"] != null
}
