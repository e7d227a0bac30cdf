// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (kotlinx-serialization's nullable serializer wrapper; the library is not on the class path). No job of the app reaches it.
package pelririx

import serial.SerialInfo
import serial.ValueSerializer

object PlayerController {
	@JvmStatic
	fun nullable(serializer: ValueSerializer): ValueSerializer = if (serializer.descriptor.isNullable()) serializer else object : ValueSerializer {
		override val descriptor: SerialInfo = object : SerialInfo {
			override fun serialName() = serializer.descriptor.serialName() + "?"
			override fun isNullable() = true
		}
	}
}
