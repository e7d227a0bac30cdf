/*
 * Shows label-and-code pairs in a list, one bubble row per pair, and reports each pair's code as
 * the row id. Rows are recycled through a ViewHolder stored in each inflated view's tag.
 */
package app.support

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.at.R
import com.at.components.options.Options

class ListWithCodesAdapter : BaseAdapter() {
  /**
   * Both properties must be assigned before the adapter is attached, because reading an unset
   * lateinit property throws.
   */
  lateinit var context: Context
  lateinit var items: ArrayList<Pair<String, Long>>

  override fun getCount(): Int = items.size

  /**
   * Returns the position itself, not the pair at that position.
   */
  override fun getItem(position: Int): Any = position

  override fun getItemId(position: Int): Long = items[position].second.toLong()

  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
    var itemView: View?
    val textHolder: ViewHolder

    if (convertView == null) {
      itemView = LayoutInflater.from(context).inflate(R.layout.item_bubble, null)
      textHolder = ViewHolder().apply {
        this.textView = itemView?.findViewById(R.id.bubble_text)
        // The text colour is chosen only when a row is inflated, so a recycled row keeps the
        // colour that Options.light had at that time.
        textView?.setTextColor(if (Options.light) Color.BLACK else Color.WHITE)
      }
      itemView?.tag = textHolder
    } else {
      itemView = convertView
      textHolder = convertView.tag as ViewHolder
    }

    textHolder.textView?.text = items[position].first
    return itemView!!
  }
}
