/*
 * Thrown by ServiceLocator when a type has no factory registered.
 */
package sdk.core

import kotlin.reflect.KType

internal class ServiceNotRegisteredException(type: KType) :
    KlaviyoException("No service registered for $type")
