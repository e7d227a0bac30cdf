// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (Kotlin's iterator { } builder over androidx.core's view walk). No job of the app reaches it.
package support

import androidx.core.view.allViews
import viewtree.DescendantViews

object IteratorBuilders {
	@JvmStatic
	fun iteratorOf(walk: DescendantViews): Iterator<Any?> = walk.view.allViews.iterator()
}
