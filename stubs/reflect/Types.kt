// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (Kotlin reflection as the compiled code calls it: the class of a Java class, a type with its arguments and
// nullability, a type argument). No job of the app reaches them.
package reflect

import kotlin.reflect.KClass

object KClasses {
	@JvmStatic
	fun <T : Any> a(javaClass: Class<T>): KClass<T> = javaClass.kotlin
}

open class TypeRef(@JvmField val classifier: KClass<*>, @JvmField val b: List<TypeArgument>, private val nullable: Boolean) {
	/** Whether the type is marked nullable. */
	fun b(): Boolean = nullable
	fun isMarkedNullable(): Boolean = nullable
	fun arguments(): List<TypeArgument> = b
}

/** A type argument: null type for a star projection. */
class TypeArgument(@JvmField val type: TypeRef?)
