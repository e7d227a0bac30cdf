/*
 * Lists the names in one column of the stored local tracks, grouped case-insensitively, and hands
 * them to MediaListAdapter once an IO read finishes. The fragment's type argument picks the
 * column. The read runs in the view's lifecycle scope, and the adapter is set back on the main
 * thread.
 */
package app.media.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.playlist2.TrackSummary
import database.IoDispatcher
import database.readDatabase
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The local library's artists (type 4), albums (3) or genres (any other type): one row per name that
 * the stored local tracks carry, shown by [MediaListAdapter]; a row opens its tracks (SongHolder).
 */
class MediaListFragment : Fragment() {
	/**
	 * With no arguments the list is of artists.
	 */
	private val type get() = arguments?.getInt("type") ?: 4

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
		RecyclerView(inflater.context).apply { id = com.at.R.id.p_v; layoutManager = LinearLayoutManager(inflater.context) }

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// Any type but 4 or 3 reads genres; for example, 5 gives genres.
		val column = if (type == 4) "artist" else if (type == 3) "album" else "genre"
		val context = requireContext()
		viewLifecycleOwner.lifecycleScope.launch {
			@Suppress("UNCHECKED_CAST")
			val rows = withContext(IoDispatcher) { readDatabase(context, ArrayList<TrackSummary?>()) { db ->
				val found = ArrayList<TrackSummary?>()
				// Only rows whose file_name starts with "/" count. "Rock" and "rock" share one
				// row, which carries their smallest track id and greatest cover path. The column
				// is always one of the three fixed names above.
				db.rawQuery("select min(id), $column, max(coverart_path) from track where file_name like '/%' group by $column collate nocase order by $column collate nocase", null).use {
					while (it.moveToNext()) found.add(TrackSummary(it.getLong(0), it.getString(1), it.getString(2)))
				}
				found
			} } as ArrayList<TrackSummary?>
			(view as RecyclerView).adapter = MediaListAdapter(context, this@MediaListFragment, rows, type)
		}
	}

	companion object {
		/** The list of [type]: 4 artists, 3 albums, 5 genres. */
		@JvmStatic
		fun of(type: Int) = MediaListFragment().apply { arguments = Bundle().apply { putInt("type", type) } }
	}
}
