/*
 * Thrown when a type's factory returns an object of another type.
 */
package sdk.core

import kotlin.reflect.KType

internal class ServiceTypeMismatchException(type: KType) :
    KlaviyoException("Registered service does not match $type")
