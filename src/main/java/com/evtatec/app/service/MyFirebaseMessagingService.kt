/*
 * Receives Firebase push messages and sends each one down one of three paths. CleverTap payloads
 * go to CleverTap, and messages that PushFilter marks as targeted go to PushHandler. Everything
 * else becomes a local notification that opens MainActivity, carrying the deeplink and
 * notification id as extras. On a token refresh, the token is registered in a background coroutine
 * for the stored merchant id, but only if one exists.
 */
package com.evtatec.app.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import app.account.StoreRepository
import app.network.NetworkPreference
import app.push.PushFilter
import app.push.PushHandler
import com.google.firebase.messaging.RemoteMessage
import com.evtatec.app.presentation.MainActivity
import com.clevertap.android.sdk.CleverTapAPI
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import messaging.push.ChannelFactory
import messaging.push.IgnoreErrorHandler
import messaging.push.PushMessagingService
import messaging.push.RegisterPushTokenJob
import androidx.core.app.NotificationCompat
import theme.omniful.hachiko.R

class MyFirebaseMessagingService : PushMessagingService() {
    private val exceptionHandler = ExceptionHandler()

    lateinit var repository: StoreRepository

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: ${remoteMessage.from}")

        // Every data entry is copied into a Bundle because getNotificationInfo and
        // createNotification take a Bundle, not the message's map.
        val extras = Bundle()
        for ((k, v) in remoteMessage.data) {
            extras.putString(k, v)
        }

        val info = CleverTapAPI.getNotificationInfo(extras)
        // Pushes coming from CleverTap are rendered through CleverTap's own pipeline
        if (info.fromCleverTap) {
            val context: Context = applicationContext
            CleverTapAPI.createNotification(context, extras)
        } else if (PushFilter.isTargeted(remoteMessage)) {
            // Exceptions from a targeted push are logged here, so they never propagate out of
            // onMessageReceived.
            try {
                PushHandler(remoteMessage).handle(this)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to handle targeted push message", e)
            }
        } else {
            Log.d(TAG, "Message data payload: ${remoteMessage.data}")

            val notification = remoteMessage.notification

            // A message without a notification part that is neither from CleverTap nor targeted is
            // only logged, and nothing is shown.
            if (notification != null) {
                // A missing title or body becomes an empty string rather than null text.
                val title = notification.title ?: ""
                val message = notification.body ?: ""

                // Each extra is added only when its key is present in the data, so MainActivity
                // must handle either one being absent.
                val deeplinkUri = remoteMessage.data["deeplink"]?.let { Uri.parse(it) }
                val notificationId = remoteMessage.data["notification_id"]

                val intent = Intent(this, MainActivity::class.java).apply {
                    deeplinkUri?.let {
                        putExtra("deeplink", it.toString())
                    }
                    notificationId?.let {
                        putExtra("notification_id", it)
                    }
                }

                val channelId = getString(R.string.default_notification_channel_id)
                // Request code 0 with FLAG_UPDATE_CURRENT makes every notification from this
                // branch share one PendingIntent, whose extras are replaced by the latest
                // message's deeplink and id.
                val pendingIntent: PendingIntent = PendingIntent.getActivity(
                    this,
                    0,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )

                val notificationBuilder = NotificationCompat.Builder(this, channelId)
                    .also { builder ->
                        builder.setSmallIcon(R.drawable.logo)
                        builder.setContentTitle(title)
                        builder.setContentText(message)
                        builder.setContentIntent(pendingIntent)
                    }

                val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

                // Notification channels exist only from API 26. Creating a channel with an id that
                // already exists is allowed, so doing it on every message is harmless.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channelName = applicationContext.getString(R.string.evtatec_app_name)
                    val channel = ChannelFactory.create(channelId, channelName)
                    notificationManager.createNotificationChannel(channel)
                }

                // The fixed id 0 makes each new notification from this branch replace the previous
                // one instead of stacking.
                notificationManager.notify(0, notificationBuilder.build())
            }
        }
    }

    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")
        // Without a stored merchant id, the refreshed token is only logged.
        NetworkPreference.getMerchantId()?.let {
            // A new scope is created for each token, so the job is not tied to the service's
            // lifecycle.
            CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
                RegisterPushTokenJob(this@MyFirebaseMessagingService, it, token)(this)
            }.invokeOnCompletion(
                handler = IgnoreErrorHandler
            )
        }
    }

    /**
     * The empty body means uncaught exceptions from the token registration coroutine are dropped
     * instead of reaching the thread's default handler.
     */
    private class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {

        }
    }

    companion object {
        private const val TAG = "MyFirebaseMsgService"
    }

}
