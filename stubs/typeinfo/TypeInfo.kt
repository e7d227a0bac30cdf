// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (Ktor's TypeInfo as kotlinx-serialization's lookup reads it). No job of the app reaches it.
package typeinfo

import kotlin.reflect.KClass
import reflect.TypeRef

class TypeInfo(@JvmField val type: KClass<*>, @JvmField val kotlinType: TypeRef?)
