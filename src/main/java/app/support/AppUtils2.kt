package app.support

import android.view.View

/** App-wide helpers: the shared catalog client and view visibility. */
object AppUtils2 {
	private val commonCatalog = CommonCatalog()

	@JvmStatic
	fun getCommonCatalog(): CommonCatalog = commonCatalog

	/** Shows [view], or hides it keeping its space. */
	@JvmStatic
	fun setVisibleOrInvisible(view: View?, visible: Boolean) {
		view?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
	}

	/** Hides each of [views] that exists, taking no room. */
	@JvmStatic
	fun setViewsGone(views: Array<View?>) {
		for (view in views) view?.visibility = View.GONE
	}
}
