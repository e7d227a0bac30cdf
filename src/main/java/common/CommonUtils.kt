package common

import kotlin.reflect.KClass
import modules.SerializerModule
import providers.TypeArgumentProvider
import serial.ValueSerializer

/**
 * A merged class: the song generator's path of a section's local output, and kotlinx-serialization's
 * serializer look-ups (the library is not on the class path: with no serializers, they find none).
 */
object CommonUtils {
	/** The ".wav" twin that the local generator writes for a ".flac" section path. */
	@JvmStatic
	fun outputPathFor(path: String): String = path.replaceFirst(".flac", ".wav")

	@JvmStatic
	fun serializerOrNull(kclass: KClass<*>): ValueSerializer? = null

	@JvmStatic
	fun argumentSerializers(module: SerializerModule, types: List<*>, strict: Boolean): List<ValueSerializer>? = null

	@JvmStatic
	fun parametrizedSerializer(kclass: KClass<*>, arguments: List<ValueSerializer>, elementType: TypeArgumentProvider): ValueSerializer? = null
}
