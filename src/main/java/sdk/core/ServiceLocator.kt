/*
 * Keeps a registry of SDK services keyed by type: instances caches resolved objects and factories
 * builds them on first lookup. Both resolve methods check the cache, then call the factory, store
 * a result of the expected type and return it. A missing factory or a result of the wrong type
 * throws instead. Building one of those exceptions logs it through getLogger, which is why init
 * registers a logger factory.
 */
package sdk.core

import config.DefaultSettings
import config.Logger
import config.Settings
import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal object ServiceLocator {

    val defaultSettings = DefaultSettings
    val instances = mutableMapOf<KType, Any>()
    val factories = mutableMapOf<KType, () -> Any>()

    init {
        val type = typeOf<Logger>()
        // Clears any earlier Logger entries so the new KlaviyoLogger factory is the one resolved.
        factories.remove(typeOf<Logger>())
        instances.remove(typeOf<Logger>())
        factories[type] = { KlaviyoLogger() }
    }

    fun resolveSettings(): Settings {
        val type = typeOf<Settings>()
        val instance = instances[type] as? Settings
        return instance ?: run {
            val serviceResult = factories[type]?.invoke()
            (serviceResult as? Settings)?.also { instances[type] = it } ?: run {
                throw if (serviceResult != null) {
                    ServiceTypeMismatchException(type)
                } else {
                    // The type is always Settings here, so a missing Settings factory is reported
                    // as NotInitializedException.
                    if (type == typeOf<Settings>()) {
                        NotInitializedException()
                    } else {
                        ServiceNotRegisteredException(type)
                    }
                }
            }
        }
    }

    fun getLogger(): Logger {
        val type = typeOf<Logger>()
        val instance = instances[type] as? Logger

        return instance ?: run {
            val serviceResult = factories[type]?.invoke()
            (serviceResult as? Logger)?.also { instances[type] = it } ?: run {
                throw if (serviceResult != null) {
                    ServiceTypeMismatchException(type)
                } else {
                    // The type here is Logger, so this check fails and a missing logger factory
                    // gives ServiceNotRegisteredException.
                    if (type == typeOf<Settings>()) {
                        NotInitializedException()
                    } else {
                        ServiceNotRegisteredException(type)
                    }
                }
            }
        }
    }
}
