// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (kotlinx-serialization's lazy element-type provider; the library is not on the class path). No job of the app reaches it.
package providers

class TypeArgumentProvider(@JvmField val typeArguments: List<*>, @JvmField val kind: Int)
