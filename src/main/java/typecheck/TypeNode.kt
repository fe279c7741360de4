/*
 * Node of a singly linked chain of KotlinTypes; a null next ends the chain.
 */
package typecheck

import kotlin.reflect.jvm.internal.impl.types.KotlinType

class TypeNode(val type: KotlinType, val next: TypeNode?)
