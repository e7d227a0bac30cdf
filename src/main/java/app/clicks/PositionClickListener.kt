package app.clicks

import android.view.View
import app.home.SliderAdapter

/** Kind 2: a tab of SliderAdapter's text options row is tapped: it becomes the selected one. */
class PositionClickListener(private val adapter: SliderAdapter, private val position: Int, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.currentPage = position
        adapter.notifyDataSetChanged()
    }
}
