package messaging.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Builds the notification channel the app's pushes are posted on.
 */
object ChannelFactory {

    @RequiresApi(Build.VERSION_CODES.O)
    fun create(channelId: String, channelName: String): NotificationChannel =
        NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
}
