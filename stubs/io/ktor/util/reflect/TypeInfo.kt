// Stand-in for Ktor's TypeInfo (Ktor is not on the class path here): the target type of a
// conversion.
package io.ktor.util.reflect

import kotlin.reflect.KClass
import kotlin.reflect.KType

class TypeInfo(val type: KClass<*>, val kotlinType: KType? = null) {
    override fun toString(): String = "TypeInfo(type=$type, kotlinType=$kotlinType)"
}
