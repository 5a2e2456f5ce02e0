/*
 * Declares what a type checker asks of its type system beyond TypeSystemBase: matching a type
 * against checker state, querying constructors for descriptors, kind, finality and inner status,
 * reading parameter upper bounds, and approximating captured types, plus a default nullable
 * conversion.
 */
package types.context

import checker.TypeCheckerState
import checker.TypeKind
import descriptor.TypeDescriptor
import model.KotlinType
import model.TypeConstructor
import model.TypeParameter
import model.TypeSystemBase

/**
 * Implementers must supply all nine abstract members; only makeNullable has a default body, built
 * on asSimpleType and withNullability.
 */
interface TypeSystemContext : TypeSystemBase {
    fun matches(type: KotlinType, state: TypeCheckerState): Boolean
    fun isFinal(constructor: TypeConstructor): Boolean
    fun getDescriptor(constructor: TypeConstructor): TypeDescriptor
    fun getComponentDescriptor(constructor: TypeConstructor): TypeDescriptor
    fun approximateCapturedTypesIfNecessary(type: KotlinType): KotlinType
    fun getUpperBound(parameter: TypeParameter): KotlinType
    fun approximateCapturedTypes(type: KotlinType): KotlinType
    fun isInner(constructor: TypeConstructor): Boolean
    fun getTypeKind(constructor: TypeConstructor): TypeKind

    // Types that have no simple form are returned unchanged.
    fun KotlinType.makeNullable(): KotlinType {
        return asSimpleType()?.withNullability(true) ?: this
    }
}
