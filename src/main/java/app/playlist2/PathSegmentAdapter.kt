package app.playlist2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.at.R

/**
 * The folder browser's path bar: one label per folder of the current path, below its base.
 * [refreshMainActivity] is the bar's play action (the folder's files become the queue).
 */
class PathSegmentAdapter : RecyclerView.Adapter<PathSegmentAdapter.SegmentHolder>() {
    val items = ArrayList<String>()
    var refreshMainActivity: (() -> Unit)? = null

    class SegmentHolder(val label: TextView) : RecyclerView.ViewHolder(label)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SegmentHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_path_segment, parent, false) as TextView)

    override fun onBindViewHolder(holder: SegmentHolder, position: Int) {
        holder.label.text = "/" + items[position]
    }
}
