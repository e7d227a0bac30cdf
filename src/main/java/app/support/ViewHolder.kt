package app.support

import android.widget.TextView

/** A list row's views, kept in the row's tag (ListWithCodesAdapter). */
class ViewHolder {
	var textView: TextView? = null
}
