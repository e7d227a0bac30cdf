// Stand-in for a library part that the shrinker wrote: the ordinal of an enum it keeps as an
// int (its value less one; 0 stands for null), behind the library branch toPorterDuffMode of the
// merged class app.util3.AppUtils. No job of the app reaches it.
package y

object i {
	@JvmStatic
	fun d(value: Int): Int = value - 1
}
