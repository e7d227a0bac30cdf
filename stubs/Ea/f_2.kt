// Stand-in for a library part that is internal in the served library: Ktor io's Input as its
// chunks (see Fa.c_2), behind the library branch decode of the merged class app.util3.AppUtils.
// No job of the app reaches it.
package Ea

import Fa.b_2

open class f_2(@JvmField val a: ArrayDeque<b_2>) {
	/** The bytes left to read. */
	fun l(): Long = a.sumOf { (it.c - it.b).toLong() }
}
