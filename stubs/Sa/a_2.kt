// Stand-in for a library part that is internal in the served Kotlin standard library: the
// Android SDK version its addSuppressed checks, behind the library branch suppressedCompat of the
// merged class app.util3.AppUtils. No job of the app reaches it.
package Sa

object a_2 {
	@JvmField
	val a: Int? = android.os.Build.VERSION.SDK_INT
}
