package messaging.push

import com.evtatec.app.service.MyFirebaseMessagingService

/**
 * Entry point of the service component that injects the messaging service's members.
 */
interface PushListener {
    fun a(service: MyFirebaseMessagingService)
}
