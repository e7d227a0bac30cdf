package runtime

import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri
import android.view.MenuItem
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.V_2
import app.genres.GenreCatalog
import app.playlist4.Playlist
import app.search.Suggestion
import app.search.SuggestionProvider
import app.search.SuggestionType
import app.support.GenreItem
import app.support.AppConfig
import app.ui.listeners.AppListFragment
import app.util4.AppUtils
import com.at.BaseApplication
import com.at.R
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The type of target depends on kind, and each method casts it to one type, so a holder only works
 * with the methods that match the constructor that made it.
 */
class ObjectHolder(
	var target: Any?,
	val kind: Int,
) : j6.t_2, runtime.E_2, d6.g_2, n.k_2, SuggestionProvider, x2.c_2, y.k0_2 {
	constructor(kind: Int, flag: Boolean) : this(null, kind)

	constructor(fragment: AppListFragment) :
		this(fragment, 15)

	constructor(input: Y0.b_2) :
		this(x.I_2(x.N_2.a, input), 18)

	/**
	 * The capacity value doubles as kind; any value not listed gets a j6.o_2 built with 500L.
	 */
	constructor(capacity: Int) :
		this(
			when (capacity) {
				// Eight bytes hold exactly the one Long written in c().
				4 -> ByteBuffer.allocate(8)
				11 -> p2.d_2(5, 1.0f, false)
				14 -> ya.a_2()
				16 -> HashSet<Any?>()
				17 -> ArrayList<Any?>()
				19 -> Q1.b_2(18)
				else -> j6.o_2(500L)
			},
			capacity,
		)

	constructor(stream: io.ktor.utils.io.jvm.javaio.i) :
		this(
			yb.h_2(stream, fb.a_2.a),
			23,
		)

	constructor(first: Float, second: Float, vector: y.q_2?) :
		this(
			Y3.i(
				if (vector != null) {
					Ab.A_2(first, second, vector)
				} else {
					i0.g_2(
						first,
						second,
					)
				},
			),
			22,
		)

	override fun a(): Boolean {
		val spec = target as Y3.i
		return false
	}

	override fun openGenreMatching(
		text: String,
		playlist: Playlist?,
	) {
		// Empty text opens nothing.
		if (text.isNotEmpty()) {
			for (it in GenreCatalog.all()) {
				val label = getLabel(it)
				// The first pass needs both a case-insensitive label match and the genre's
				// nameCode equal to the playlist's listId. It runs over the whole catalog before
				// the looser pass.
				if (label.equals(
						text,
						ignoreCase = true,
					) &&
					it.nameCode == playlist?.listId
				) {
					AppUtils.openGenre(it, target as AppListFragment)
					return
				}
			}

			// The second pass ignores the playlist and opens the first genre whose label passes
			// this test.
			for (it in GenreCatalog.all()) {
				val label = getLabel(it)
				if (fb.q_2.R(label, text, true)) {
					AppUtils.openGenre(it, target as AppListFragment)
					return
				}
			}
		}
	}

	override fun c(
		key: ByteArray,
		obj: Any?,
		digest: MessageDigest,
	) {
		val val1 = obj as Long
		digest.update(key)
		// The shared buffer is locked so that concurrent calls can't interleave their writes.
		// Resetting the position makes putLong fill bytes 0 to 7, and array() hands over all
		// eight.
		synchronized(target as ByteBuffer) {
			(target as ByteBuffer).position(0)
			digest.update((target as ByteBuffer).putLong(val1).array())
		}
	}

	override fun d(
		menu: n.m_2,
		item: MenuItem,
	): Boolean {
		return when (kind) {
			7 -> {
				// The menu host handles the item first, then the toolbar's own click listener.
				val listener = (target as ActionMenuView).A
				var handled = false
				if (listener != null) {
					val toolbar = (listener as n.e_2).a as Toolbar
					val selected =
						if (toolbar.G.a(item)) {
							true
						} else {
							val clickListener = toolbar.I
							if (clickListener != null) {
								((clickListener as C4.d_2).b as h.I_2).b.a.onMenuItemSelected(0, item)
							} else {
								false
							}
						}
					if (selected) {
						handled = true
					}
				}
				handled
			}

			else -> {
				val callback = (target as Toolbar).O
				false
			}
		}
	}

	override fun e(
		time: Long,
		start: y.q_2?,
		end: y.q_2?,
		velocity: y.q_2?,
	): y.q_2 {
		val spec = target as Y3.i
		return spec.e(time, start, end, velocity)
	}

	override fun f(): Boolean {
		return true
	}

	override fun g(uri: Uri): com.bumptech.glide.load.data.e_2 {
		val resolver = target as ContentResolver
		return com.bumptech.glide.load.data.a_2(resolver, uri, 0)
	}

	override fun i(
		start: y.q_2?,
		end: y.q_2?,
		velocity: y.q_2?,
	): y.q_2 {
		val spec = target as Y3.i
		return spec.i(start, end, velocity)
	}

	override fun k(factory: j6.y_2): j6.s_2 {
		return when (kind) {
			1 -> {
				val delegate = runtime.D_2.b
				j6.b_2(target as Resources, delegate)
			}

			else -> return runtime.F_2(this)
		}
	}

	override fun title(): String {
		return (target as AppListFragment).getString(R.string.remix)
	}

	override fun n(
		time: Long,
		start: y.q_2?,
		end: y.q_2?,
		velocity: y.q_2?,
	): y.q_2 {
		val spec = target as Y3.i
		return spec.n(time, start, end, velocity)
	}

	override fun p(
		start: y.q_2?,
		end: y.q_2?,
		velocity: y.q_2?,
	): Long {
		val spec = target as Y3.i
		return spec.p(start, end, velocity)
	}

	override suspend fun suggestions(): List<Suggestion> {
		// The top and trending ids are worked out on every call from the current country settings.
		return GenreCatalog.all().map { item ->
			val id =
				when (item.imageName) {
					"top_by_country" -> AppConfig.playlistIdFor(AppConfig.topCountry())
					"trending_by_country" -> AppConfig.playlistIdFor(AppConfig.trendingCountry())
					else -> item.nameCode
				}
			val playlist =
				Playlist(
					listId = id,
				)

			Suggestion(
				getLabel(item),
				SuggestionType.SUGGESTION,
				id,
				playlist,
			)
		}
	}

	/**
	 * Returns the first entry whose class is the given type or one of its supertypes, so list
	 * order decides between overlapping entries. Returns null if none match.
	 */
	@Synchronized
	fun findForClass(type: Class<*>): d6.l_2? {
		val list = target as ArrayList<*>
		var result: d6.l_2? = null
		for (index in list.indices) {
			val entry = list[index] as u6.d_2
			if (entry.a.isAssignableFrom(type)) {
				result = entry.b
				break
			}
		}
		return result
	}

	override fun s(menu: n.m_2) {
		when (kind) {
			7 -> {
				(target as ActionMenuView).v?.s(menu)
			}

			else -> {
				val toolbar = target as Toolbar
				val actionMenuPresenter = toolbar.a.t
				// Menu providers are asked only when there is no presenter or its m() returns
				// false. O is called in both cases.
				if (actionMenuPresenter == null || !actionMenuPresenter.m()) {
					for (provider in toolbar.G.b as CopyOnWriteArrayList<*>) {
						(provider as V_2).a.s(menu)
					}
				}
				toolbar.O?.s(menu)
			}
		}
	}

	fun isEnabled(): Boolean {
		val state = target as o3.s_2?
		return state?.d == true
	}

	fun onAudioSinkError(e: Exception) {
		h2.j_2.o("Audio sink error", e)
		val dispatcher = (target as n2.t_2).D0
		val handler = dispatcher.b
		// With no handler the error is only logged.
		if (handler != null) {
			handler.post(n2.h_2(dispatcher, e, 4))
		}
	}

	// Follows the node chain from the definition's node until it comes back to that node.
	fun walkTo(definition: okhttp3.internal.publicsuffix.a_2) {
		val node = (target as ya.a_2).a(definition) as hb.t0_2?
		if (node != null) {
			var current = mb.h_2.a.get(node) as mb.h_2
			while (current != node) {
				current = current.g()
			}
		}
	}

	companion object {
		fun getLabel(genre: GenreItem): String {
			val app = BaseApplication.appContext
			// With no application context every label is empty, and openGenreMatching then opens
			// nothing by exact match.
			return if (app != null) app.getString(genre.genreId) else ""
		}
	}
}
