// Stand-in for a library part that is internal in the served Kotlin standard library:
// Throwable.addSuppressed looked up by reflection (null where there is none), behind the library
// branch suppressedCompat of the merged class app.util3.AppUtils. No job of the app reaches it.
package Ra

import java.lang.reflect.Method

object a_2 {
	@JvmField
	val a: Method? = Throwable::class.java.methods.firstOrNull { it.name == "addSuppressed" }
}
