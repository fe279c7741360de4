/*
 * Drives MyFirebaseMessagingService directly, built by Robolectric in the app's own application,
 * with the component's base URL pointed at a LocalBackend. One test checks that a new token is
 * registered with the backend for the stored merchant id, and that the token given before any
 * merchant id was stored is not among the requests. The other feeds RemoteMessages built from
 * bundles. It then checks the single notification left, its title and text, and the intent its tap
 * opens. The backend is closed after each test.
 */
package com.evtatec.app.service

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import app.di.LocalBackend
import app.network.NetworkPreference
import com.evtatec.app.AppApplication
import com.evtatec.app.presentation.MainActivity
import javax.inject.Provider
import org.junit.After
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Runs in the app's own application, whose component injects the service. */
@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {

    private val backend = LocalBackend()
    /**
     * The base URL provider is replaced before the service is created, so whatever the component
     * provides to the service afterwards uses the local backend's URL.
     */
    private val service = run {
        (ApplicationProvider.getApplicationContext<AppApplication>().generatedComponent() as AppComponent).baseUrl = Provider { backend.url }
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
    }
    private val notifications = shadowOf(service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** A push as it arrives from the messaging service: [notification] title and body, and [data]. */
    private fun push(vararg data: Pair<String, String>, notification: Pair<String, String>? = null) = RemoteMessage(Bundle().apply {
        // With "gcm.n.e" set to "1", RemoteMessage treats the bundle as carrying a notification,
        // whose title and body come from "gcm.n.title" and "gcm.n.body"; without a pair, the
        // message is data-only.
        notification?.let { (title, body) ->
            putString("gcm.n.e", "1")
            putString("gcm.n.title", title)
            putString("gcm.n.body", body)
        }
        data.forEach { (key, value) -> putString(key, value) }
    })

    @After
    fun stop() = backend.close()

    @Test
    fun aRefreshedTokenIsRegisteredForTheStoredMerchant() {
        // No merchant id is stored yet at this call; the single expected request below shows that
        // this token is never registered.
        service.onNewToken("fcm-0")
        NetworkPreference.setMerchantId("1")
        service.onNewToken("fcm-2")
        backend.until { backend.requests.isNotEmpty() }
        assertEquals(listOf("""POST app_builder/public/v1/device_tokens/register 1 {"device_id":"${NetworkPreference.getDeviceId()}","fcm_token":"fcm-2"}"""),
            backend.requests.map { "$it ${it.headers["Merchant_id"]} ${it.body}" })
    }

    @Test
    fun aPushIsShownAndOpensTheAppAtItsLinkOnlyWithANotification() {
        // The two pushes with notifications differ in title, link and id, so the checks below can
        // tell that the second one replaced the first and was not lost.
        service.onMessageReceived(push("deeplink" to "https://shop.example/products/shirt", "notification_id" to "n-1",
            notification = "Sale" to "All shirts 20% off"))
        service.onMessageReceived(push("deeplink" to "https://shop.example/cart", "notification_id" to "n-2",
            notification = "Your cart" to "Still there"))
        // A data-only push that is not the marketing platform's shows nothing.
        service.onMessageReceived(push("notification_id" to "n-3"))
        // Each one replaces the one before.
        val shown = notifications.allNotifications.single()
        assertEquals(listOf("Your cart", "Still there"),
            listOf(shown.extras.getString(NotificationCompat.EXTRA_TITLE), shown.extras.getString(NotificationCompat.EXTRA_TEXT)))
        // savedIntent is the Intent wrapped by the notification's PendingIntent; it shows the tap
        // opens MainActivity with the second push's deeplink and notification_id as string extras.
        val opens = shadowOf(shown.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component?.className)
        assertEquals(listOf("https://shop.example/cart", "n-2"), listOf(opens.getStringExtra("deeplink"), opens.getStringExtra("notification_id")))
        // At least one notification channel has been created by the time the notifications are
        // shown.
        assertTrue(notifications.notificationChannels.isNotEmpty())
    }
}
