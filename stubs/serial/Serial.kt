// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (kotlinx-serialization's KSerializer, its descriptor and its serializer caches; the library is not on the class
// path). No job of the app reaches them.
package serial

import kotlin.reflect.KClass

interface SerialInfo {
	fun serialName(): String
	fun isNullable(): Boolean
}

interface ValueSerializer {
	val descriptor: SerialInfo
}

class ClassCache {
	private val map = java.util.concurrent.ConcurrentHashMap<KClass<*>, ValueSerializer>()
	fun get(kclass: KClass<*>): ValueSerializer? = map[kclass]
}

class ParametrizedCache {
	/** The cached serializer of [kclass] with [types], or null. */
	fun getParametrized(kclass: KClass<*>, types: List<*>): Any? = null
}

object SerializerCache {
	@JvmField val classCache = ClassCache()
	@JvmField val nullableClassCache = ClassCache()
	@JvmField val parametrizedCache = ParametrizedCache()
	@JvmField val nullableParametrizedCache = ParametrizedCache()
}
