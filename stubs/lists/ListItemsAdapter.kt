// The list adapter that the merged class app.dispatch.TaskRunnable 6 refreshes: RecyclerView's adapter.
package lists

typealias ListItemsAdapter = androidx.recyclerview.widget.RecyclerView.Adapter<*>
