// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (kotlinx-serialization's SerializersModule; the library is not on the class path). No job of the app reaches it.
package modules

import kotlin.reflect.KClass
import serial.ValueSerializer

interface SerializerModule {
	fun getContextual(kclass: KClass<*>, typeArguments: List<*>): ValueSerializer?
}
