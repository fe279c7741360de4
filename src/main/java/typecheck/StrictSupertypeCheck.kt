/*
 * Function reference bound to a TypeIntersector, whose metadata names isStrictSupertype. It tests
 * two types for strict subtyping using the default type checker instead of its receiver.
 */
package typecheck

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeChecker
import kotlin.reflect.jvm.internal.impl.types.checker.NewKotlinTypeCheckerImpl
import kotlin.reflect.jvm.internal.impl.types.checker.TypeIntersector

class StrictSupertypeCheck(intersector: TypeIntersector) :
    FunctionReference(2, intersector), Function2<KotlinType, KotlinType, Any?> {

    override val name: String get() {
        return "isStrictSupertype"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(TypeIntersector::class.java)
    }

    override fun invoke(a: KotlinType, b: KotlinType): Boolean {
        // The cast throws if KotlinTypeChecker.DEFAULT is not a NewKotlinTypeCheckerImpl.
        val checker: NewKotlinTypeCheckerImpl = KotlinTypeChecker.DEFAULT as NewKotlinTypeCheckerImpl
        // For a = Int and b = Any, Int is a subtype of Any and Any is not a subtype of Int, so the
        // result is true. For equal types both checks pass, so the result is false.
        return checker.isSubtypeOf(a, b) && !checker.isSubtypeOf(b, a)
    }

    override fun getSignature(): String {
        return "isStrictSupertype(Lorg/jetbrains/kotlin/types/KotlinType;Lorg/jetbrains/kotlin/types/KotlinType;)Z"
    }
}
