/*
 * Narrows the rows of one of four adapters to those whose text matches the typed constraint, with
 * mode picking the adapter type and the matching path. Android's Filter runs performFiltering off
 * the main thread and then publishResults on it, so each mode builds its matches in
 * performFiltering and applies them to the adapter in publishResults. The list modes refill a
 * match list owned by the adapter and pass that same list as the result values. The cursor mode
 * passes a queried Cursor, which publishResults swaps in. convertResultToString turns a picked
 * value back into display text.
 */
package app.ui.filter

import android.database.Cursor
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.Filter
import app.playlist4.Playlist
import app.ui.dialog.AsyncLambda
import app.ui.dialog.FetchContinuation
import app.ui.dialog.ListCallbackAdapter
import app.ui.dialog.SelectionAdapter
import app.ui.dialog.TitleData
import app.widget.CursorSource
import java.util.Locale

class SearchFilter : Filter {
    val mode: Int
    /**
     * Held as a BaseAdapter and cast per mode in every method. The no-arg constructor leaves it
     * null with mode 0, so it must be assigned before filtering, because mode 0 dereferences it
     * with !!.
     */
    var adapter: BaseAdapter? = null

    constructor() : super() {
        mode = 0
    }

    constructor(adapter: ArrayAdapter<*>, mode: Int) : super() {
        this.mode = mode
        this.adapter = adapter
    }

    override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
        // mode selects the adapter type: 0 is cursor-backed, 1 is SelectionAdapter, 2 is
        // ListCallbackAdapter and any other value is AsyncLambda. The adapter must match the mode
        // or the cast throws.
        when (mode) {
            0 -> {
                var result: Cursor? = null

                val cursorFilter = adapter as CursorSource?

                val constraintStr: String = if (constraint == null) {
                    ""
                } else {
                    constraint.toString()
                }

                // When the view is hidden, result stays null and the results report count 0 with
                // null values, which publishResults treats as no change.
                val filtering = cursorFilter!!.view

                // Only run the query while the view is shown
                if (filtering.visibility == 0 && filtering.windowVisibility == 0) {
                    try {
                        val queryProvider = cursorFilter.queryProvider
                        val cursor = cursorFilter.runQuery(
                            queryProvider,
                            constraintStr
                        )

                        if (cursor != null) {
                            // Read the count before handing the cursor on
                            cursor.count
                            result = cursor
                        }
                    } catch (e: RuntimeException) {
                        // A failed query leaves no cursor
                    }
                }

                // A query returning a cursor of 5 rows yields count 5 with the cursor as values. A
                // hidden view, a null cursor or a RuntimeException yields count 0 and null values.
                val filterResult = Filter.FilterResults()
                if (result != null) {
                    filterResult.count = result.count
                    filterResult.values = result
                } else {
                    filterResult.count = 0
                    filterResult.values = null
                }
                return filterResult
            }

            1 -> {
                // Filter TitleData items, by prefix or by substring
                val baseRowAdapter = adapter as SelectionAdapter
                // The adapter's own filtered list is cleared and refilled, and that same list
                // object is returned as the result values rather than a new one.
                val filtered = baseRowAdapter.filtered
                filtered.clear()

                for (row in baseRowAdapter.items) {
                    val itemText = (row as TitleData).title
                    val cleanItem = itemText.lowercase(Locale.getDefault())
                    // Both sides are lowercased with the default locale, so matching ignores case.
                    // With constraint "rock", a title "Rock Hits" matches in both prefix and
                    // substring modes, while "hits" matches it only in substring mode. An empty
                    // constraint matches every item.
                    val searchText = constraint.toString().lowercase(Locale.getDefault())

                    if (baseRowAdapter.prefixMatch) {
                        if (cleanItem.startsWith(searchText, false)
                        ) {
                            filtered.add(row)
                        }
                    } else {
                        if (cleanItem.contains(searchText, false)
                        ) {
                            filtered.add(row)
                        }
                    }
                }

                val filterResult = Filter.FilterResults()
                filterResult.values = filtered
                filterResult.count = filtered.size
                return filterResult
            }

            2 -> {
                // Filter the pick list's rows by substring of their names
                val podcastDownloadAdapter = adapter as ListCallbackAdapter
                // Only filteredItems is cleared. originalItems stays intact as the source that
                // each new constraint is matched against.
                podcastDownloadAdapter.filteredItems.clear()

                val allItems = podcastDownloadAdapter.originalItems
                val filteredItems = podcastDownloadAdapter.filteredItems

                for (item in allItems) {
                    val itemText = (item as FetchContinuation).name
                    val cleanItem = itemText.lowercase(Locale.getDefault())
                    val searchText = constraint.toString().lowercase(Locale.getDefault())

                    if (cleanItem.contains(searchText, false)
                    ) {
                        filteredItems.add(item)
                    }
                }

                val filterResult = Filter.FilterResults()
                filterResult.values = filteredItems
                filterResult.count = filteredItems.size
                return filterResult
            }

            else -> {
                // Filter for Playlist items
                val playlistAdapter = adapter as AsyncLambda
                // Uses the same substring rule as mode 2, drawing from all and refilling the
                // adapter's matched list, which becomes the result values.
                playlistAdapter.matched.clear()

                val allItems = playlistAdapter.all
                val filteredItems = playlistAdapter.matched

                for (item in allItems) {
                    val itemText = item.title
                    val cleanItem = itemText.lowercase(Locale.getDefault())
                    val searchText = constraint.toString().lowercase(Locale.getDefault())

                    if (cleanItem.contains(searchText, false)
                    ) {
                        filteredItems.add(item)
                    }
                }

                val filterResult = Filter.FilterResults()
                filterResult.values = filteredItems
                filterResult.count = filteredItems.size
                return filterResult
            }
        }

    }

    /**
     * Runs on the main thread with the results from performFiltering, casting results.values to
     * the type that this mode's branch produced.
     */
    override fun publishResults(constraint: CharSequence?, results: Filter.FilterResults) {
        when (mode) {
            0 -> {
                // Handle results for the cursor adapter
                val cursorFilter = adapter as CursorSource?
                val oldCursor = cursorFilter!!.currentCursor
                val newCursor = results.values

                // Do nothing if the cursor hasn't changed
                if (newCursor != null && newCursor !== oldCursor) {
                    cursorFilter.swapCursor(newCursor as Cursor)
                }
            }
            1 -> {
                // Handle results for TitleData items
                val newItems = results.values as ArrayList<*>
                // The values are copied into a new list before the adapter is cleared, so the loop
                // walks a snapshot rather than the list shared with the adapter.
                val sortedItems = ArrayList(newItems)
                val baseRowAdapter = adapter as SelectionAdapter
                baseRowAdapter.clear()

                for (item in sortedItems) {
                    baseRowAdapter.add(item as TitleData)
                    // Each add is followed by notifyDataSetChanged, so N matches trigger N
                    // notifications from this loop.
                    baseRowAdapter.notifyDataSetChanged()
                }
            }

            2 -> {
                // Handle results for the pick list's rows
                val newItems = results.values as ArrayList<*>
                val sortedItems = ArrayList(newItems)
                val podcastDownloadAdapter = adapter as ListCallbackAdapter
                podcastDownloadAdapter.clear()

                for (item in sortedItems) {
                    podcastDownloadAdapter.add(item as FetchContinuation)
                    podcastDownloadAdapter.notifyDataSetChanged()
                }
            }

            else -> {
                // Handle results for Playlist items
                val newItems = results.values as ArrayList<Playlist>
                val playlistAdapter = adapter as AsyncLambda
                playlistAdapter.clear()
                for (item in newItems) {
                    playlistAdapter.add(item)
                    playlistAdapter.notifyDataSetChanged()
                }
            }
        }

    }

    /**
     * Gives the text for a chosen result value, such as the text an auto-complete view fills in.
     * Each mode expects the value type its adapter holds.
     */
    override fun convertResultToString(resultValue: Any?): CharSequence? {
        when (mode) {
            0 -> {
                // Let the cursor adapter convert the row
                val cursor = resultValue as Cursor?
                return (adapter as CursorSource?)!!.convertCursorToString(cursor)
            }

            1 -> {
                // Convert TitleData items to string
                return (resultValue as TitleData).title
            }

            2 -> {
                // Convert the picked row to its name
                return (resultValue as FetchContinuation).name
            }

            else -> return (resultValue as Playlist).title
        }
    }
}
