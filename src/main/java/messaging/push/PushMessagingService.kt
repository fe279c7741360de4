/*
 * Builds the service's dependency component lazily and injects the service once, at the start of
 * onCreate. The cast in inject means only a MyFirebaseMessagingService subclass can use this base.
 */
package messaging.push

import com.evtatec.app.service.MyFirebaseMessagingService
import com.google.firebase.messaging.FirebaseMessagingService
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Base of the messaging service: builds the service's component and injects the service before
 * it starts handling messages.
 */
abstract class PushMessagingService : FirebaseMessagingService(), GeneratedComponentManagerHolder {

    private val componentManager: ServiceComponentManager by lazy { ServiceComponentManager(this) }

    private var injected = false

    override fun onCreate() {
        // Runs before super.onCreate, so the injected members are set before the base service
        // starts handling messages.
        inject()
        super.onCreate()
    }

    override fun componentManager(): ServiceComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    protected fun inject() {
        // Guarded so that a second call does not inject again.
        if (!injected) {
            injected = true
            (generatedComponent() as PushListener).a(this as MyFirebaseMessagingService)
        }
    }
}
