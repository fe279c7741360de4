/*
 * Zero-argument lambda wrapping a fixed list of unwrapped types; each invoke returns that same
 * list and never builds a new one.
 */
package typecheck

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType

class UnwrappedTypeListSupplier(val types: List<UnwrappedType>) : Lambda<List<UnwrappedType>>(0), Function0<List<UnwrappedType>> {
    override fun invoke(): List<UnwrappedType> {
        return types
    }
}
