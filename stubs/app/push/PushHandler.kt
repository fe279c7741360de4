package app.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage

/**
 * Stands in for the marketing platform's push renderer (the Klaviyo push SDK, not available
 * here). It posts the message's title and body; tapping it opens the app with the message's
 * "deeplink" value, if any, as the "deeplink" extra.
 */
class PushHandler(private val message: RemoteMessage) {

    fun handle(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        message.data["deeplink"]?.let { launch?.putExtra("deeplink", it) }
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(message.data["title"])
            .setContentText(message.data["body"])
            .setAutoCancel(true)
        if (launch != null) {
            builder.setContentIntent(
                PendingIntent.getActivity(
                    context,
                    message.messageId.hashCode(),
                    launch,
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                )
            )
        }
        manager.notify(message.messageId.hashCode(), builder.build())
    }

    companion object {
        private const val CHANNEL_ID = "marketing"
    }
}
