// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (kotlinx-serialization's built-in serializers and its lookup errors; the library is not on the class path).
// No job of the app reaches them.
package serialcore

import kotlin.reflect.KClass
import reflect.TypeRef
import serial.SerialInfo
import serial.ValueSerializer

private class Info(private val name: String, private val nullable: Boolean) : SerialInfo {
	override fun serialName() = name
	override fun isNullable() = nullable
}

object TextSerializer : ValueSerializer {
	override val descriptor: SerialInfo = Info("kotlin.String", false)
}

/** A list (kind 0), set (kind 2) serializer of [element]. */
class CollectionSerializer(@JvmField val element: ValueSerializer, @JvmField val kind: Int) : ValueSerializer {
	override val descriptor: SerialInfo = Info(if (kind == 2) "kotlin.collections.LinkedHashSet" else "kotlin.collections.ArrayList", false)
}

/** A map serializer (kind 1). */
class KeyValueSerializer(@JvmField val key: ValueSerializer, @JvmField val value: ValueSerializer, @JvmField val kind: Int) : ValueSerializer {
	override val descriptor: SerialInfo = Info("kotlin.collections.LinkedHashMap", false)
}

object SerializerErrors {
	@JvmStatic
	fun notRegistered(kclass: KClass<*>): Nothing =
		throw IllegalArgumentException("Serializer for class '" + kclass.simpleName + "' is not found.")

	@JvmStatic
	fun classOf(type: TypeRef): KClass<*> = type.classifier
}
