package app.support

import android.view.View

/** View and app helpers; each member is what its callers ask of it. */
object AppUtils2 {
	/** Hides each of [views] that exists, taking no room. */
	@JvmStatic
	fun setViewsGone(views: Array<View?>) {
		for (view in views) view?.visibility = View.GONE
	}
}
