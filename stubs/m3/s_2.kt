// Stand-in for an obfuscated view-pager indicator of a library that is not served (its prev/next
// buttons): only what app/ui/listeners/ClickHandler 10 calls. g() stops any running page
// animation; q and r are the animations to the next and previous page.
package m3

import android.animation.ValueAnimator

open class s_2 {
	@JvmField val q: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
	@JvmField val r: ValueAnimator = ValueAnimator.ofFloat(1f, 0f)

	fun g() {
		q.cancel()
		r.cancel()
	}
}
