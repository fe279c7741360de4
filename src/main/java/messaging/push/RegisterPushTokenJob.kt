/*
 * Registers a device's push token for a user through the messaging service's repository, as a
 * suspend block for a coroutine launch.
 */
package messaging.push

import app.network.NetworkPreference
import com.network.core.dto.notify.RegisterNotificationRequest
import com.network.core.dto.notify.RegisterNotificationResponse
import com.evtatec.app.service.MyFirebaseMessagingService
import kotlinx.coroutines.CoroutineScope

class RegisterPushTokenJob(
    private val service: MyFirebaseMessagingService,
    private val userId: String,
    private val fcmToken: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The request pairs the stored device id with the token.
            val request = RegisterNotificationRequest(
                NetworkPreference.getDeviceId(),
                fcmToken
            )
            val response: RegisterNotificationResponse = service.repository.registerNotification(userId, request)
        } catch (e: Exception) {
            // Any failure is only printed, so the caller's coroutine carries on as if registration
            // succeeded.
            e.printStackTrace()
        }
    }
}
