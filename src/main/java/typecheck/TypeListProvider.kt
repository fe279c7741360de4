/*
 * Zero-argument lambda that returns the same list reference it was built with on every call, so a
 * fixed type list can be handed over where a supplier is expected.
 */
package typecheck

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType

class TypeListProvider(val types: List<UnwrappedType>) : Lambda<List<UnwrappedType>>(0), Function0<List<UnwrappedType>> {
    override fun invoke(): List<UnwrappedType> {
        return types
    }
}
