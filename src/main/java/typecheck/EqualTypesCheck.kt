/*
 * Function reference bound to a NewKotlinTypeCheckerImpl. When invoked with two KotlinTypes, it
 * returns that checker's equalTypes result. The name, owner and signature overrides describe the
 * referenced member for reflection and for comparing function references.
 */
package typecheck

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.checker.NewKotlinTypeCheckerImpl

class EqualTypesCheck(impl: NewKotlinTypeCheckerImpl) :
    FunctionReference(2, impl), Function2<KotlinType, KotlinType, Any?> {

    override val name: String get() {
        return "equalTypes"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(NewKotlinTypeCheckerImpl::class.java)
    }

    override fun invoke(a: KotlinType, b: KotlinType): Boolean {
        // The receiver is the checker given to the constructor.
        return (receiver as NewKotlinTypeCheckerImpl).equalTypes(a, b)
    }

    override fun getSignature(): String {
        return "equalTypes(Lorg/jetbrains/kotlin/types/KotlinType;Lorg/jetbrains/kotlin/types/KotlinType;)Z"
    }
}
