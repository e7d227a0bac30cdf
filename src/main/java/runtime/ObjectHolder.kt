/*
 * One class fills several unrelated roles: Glide loader factory, cache-key updater, menu-builder
 * callback, suggestion provider, local URI fetcher factory and spring animation spec. `target`
 * holds the object a role works on, and `kind` picks between variants in the methods that branch
 * on it. Each method casts target to the type its role needs, so a call only works on an instance
 * built with a matching target; otherwise the cast throws ClassCastException. The constructors
 * pair targets with kinds: a fragment gets 15, an input 18, a stream 23 and a spring spec 22,
 * while the capacity constructor maps its number to a fresh container.
 */
package runtime

import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri
import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.VectorizedFiniteAnimationSpec
import androidx.compose.animation.core.VectorizedSpringSpec
import androidx.media3.common.util.Log
import app.support.GenreCatalog
import app.playlist4.Playlist
import app.search.Suggestion
import app.search.SuggestionProvider2
import app.search.SuggestionType
import com.bumptech.glide.load.Encoder
import com.bumptech.glide.load.Option
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.StreamLocalUriFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelCache
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.ResourceLoader
import com.bumptech.glide.load.model.UnitModelLoader
import com.bumptech.glide.load.model.UriLoader
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import holders.AudioRendererHost
import holders.ByteChannelStream
import holders.EnabledState
import holders.EncoderEntry
import holders.InputHolder
import holders.LinkedNode
import holders.NodeMap
import holders.SizedPool
import holders.SourceInput
import holders.StreamReader
import toolbar.MenuViewHost
import toolbar.ToolbarHost
import app.support.GenreItem
import app.support.AppConfig
import app.ui.listeners.AppListFragment
import app.util4.AppUtils
import app.main.handlers.AppContextHolder
import com.at.R
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.ArrayList
import java.util.HashSet

class ObjectHolder(
	var target: Any?,
	val kind: Int,
) : ModelLoaderFactory<Any, Any>, Option.CacheKeyUpdater<Any>, MenuBuilder.Callback, SuggestionProvider2,
	UriLoader.LocalUriFetcherFactory<Any>, VectorizedFiniteAnimationSpec<AnimationVector> {
	/**
	 * Starts with a null target, so target must be assigned before any method that casts it is
	 * called.
	 */
	constructor(kind: Int, flag: Boolean) : this(null, kind)

	constructor(fragment: AppListFragment) :
		this(fragment, 15)

	constructor(input: SourceInput) :
		this(InputHolder(input), 18)

	/**
	 * The capacity value doubles as kind; any value not listed gets a ModelCache built with 500L.
	 */
	constructor(capacity: Int) :
		this(
			when (capacity) {
				// Eight bytes hold exactly one Long, which is the size update writes into this
				// buffer.
				4 -> ByteBuffer.allocate(8)
				// The third argument is false, so the map keeps insertion order rather than access
				// order.
				11 -> LinkedHashMap<Any?, Any?>(5, 1.0f, false)
				14 -> NodeMap()
				16 -> HashSet<Any?>()
				17 -> ArrayList<Any?>()
				19 -> SizedPool(18)
				else -> ModelCache<GlideUrl, GlideUrl>(500L)
			},
			capacity,
		)

	constructor(stream: ByteChannelStream) :
		this(
			StreamReader(stream),
			23,
		)

	constructor(first: Float, second: Float, vector: AnimationVector?) :
		this(
			VectorizedSpringSpec(first, second, vector),
			22,
		)

	/**
	 * Always false; the cast in the getter throws ClassCastException when target is not a
	 * VectorizedSpringSpec.
	 */
	override val isInfinite: Boolean
		get() {
			val spec = target as VectorizedSpringSpec<*>
			return false
		}

	/**
	 * Does nothing for an empty query. The first pass needs a case-insensitive exact label match
	 * whose nameCode equals the route's providerId; the fallback opens the first genre whose label
	 * contains the text. For example, "ro" fails the first pass and opens a genre labelled "Rock".
	 */
	override fun onQuerySubmit(
		query: String,
		route: Playlist?,
	) {
		val text = query
		val playlist = route
		if (text.isNotEmpty()) {
			for (it in GenreCatalog.all()) {
				val label = getLabel(it)
				if (label.equals(
						text,
						ignoreCase = true,
					) &&
					it.nameCode == playlist?.providerId
				) {
					AppUtils.openGenre(it, target as AppListFragment)
					return
				}
			}

			for (it in GenreCatalog.all()) {
				val label = getLabel(it)
				if (label.contains(text, ignoreCase = true)) {
					AppUtils.openGenre(it, target as AppListFragment)
					return
				}
			}
		}
	}

	override fun update(
		key: ByteArray,
		obj: Any,
		digest: MessageDigest,
	) {
		// Feeds the key and then the Long's eight big-endian bytes into the digest. The shared
		// buffer is locked and rewound first, so a later call writes at index 0 again instead of
		// overflowing it.
		val val1 = obj as Long
		digest.update(key)
		synchronized(target as ByteBuffer) {
			(target as ByteBuffer).position(0)
			digest.update((target as ByteBuffer).putLong(val1).array())
		}
	}

	override fun onMenuItemSelected(
		menu: MenuBuilder,
		item: MenuItem,
	): Boolean {
		// Kind 7 treats target as a MenuViewHost, and every other kind treats it as a ToolbarHost.
		return when (kind) {
			7 -> {
				// The menu host handles the item first, then the toolbar's own click listener.
				val listener = (target as MenuViewHost).itemClickListener
				var handled = false
				if (listener != null) {
					val toolbar = listener.toolbar
					// The menu host helper takes precedence, and the toolbar's click listener is
					// consulted only when the helper returns false.
					val selected =
						if (toolbar.menuHostHelper.onMenuItemSelected(item)) {
							true
						} else {
							val clickListener = toolbar.onMenuItemClickListener
							if (clickListener != null) {
								clickListener.onMenuItemClick(item)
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
				// Reports not handled when the toolbar has no menu-builder callback.
				val callback = (target as ToolbarHost).menuBuilderCallback
				callback != null && callback.onMenuItemSelected(menu, item)
			}
		}
	}

	/**
	 * This and the other animation methods pass their arguments straight to the wrapped spring
	 * spec.
	 */
	override fun getValueFromNanos(
		time: Long,
		start: AnimationVector,
		end: AnimationVector,
		velocity: AnimationVector,
	): AnimationVector {
		@Suppress("UNCHECKED_CAST")
		val spec = target as VectorizedSpringSpec<AnimationVector>
		return spec.getValueFromNanos(time, start, end, velocity)
	}

	override fun usesCategories(): Boolean {
		return true
	}

	@Suppress("UNCHECKED_CAST")
	override fun build(uri: Uri): DataFetcher<Any> {
		val resolver = target as ContentResolver
		return StreamLocalUriFetcher(resolver, uri) as DataFetcher<Any>
	}

	override fun getEndVelocity(
		start: AnimationVector,
		end: AnimationVector,
		velocity: AnimationVector,
	): AnimationVector {
		@Suppress("UNCHECKED_CAST")
		val spec = target as VectorizedSpringSpec<AnimationVector>
		return spec.getEndVelocity(start, end, velocity)
	}

	@Suppress("UNCHECKED_CAST")
	override fun build(factory: MultiModelLoaderFactory): ModelLoader<Any, Any> {
		// Kind 1 wraps target Resources in a ResourceLoader whose Uri loader is UnitModelLoader,
		// so the resolved Uri itself becomes the data. Any other kind uses target as the GlideUrl
		// cache for HttpGlideUrlLoader; for example, capacity 3 builds a 500L ModelCache with kind
		// 3.
		return when (kind) {
			1 -> {
				val delegate = UnitModelLoader.getInstance<Uri>()
				ResourceLoader(target as Resources, delegate) as ModelLoader<Any, Any>
			}

			else -> return HttpGlideUrlLoader(target as ModelCache<GlideUrl, GlideUrl>) as ModelLoader<Any, Any>
		}
	}

	override fun teardown() {}

	/**
	 * The header text comes from the fragment held in target.
	 */
	override fun getHeader(): String {
		return (target as AppListFragment).getString(R.string.remix)
	}

	override fun getVelocityFromNanos(
		time: Long,
		start: AnimationVector,
		end: AnimationVector,
		velocity: AnimationVector,
	): AnimationVector {
		@Suppress("UNCHECKED_CAST")
		val spec = target as VectorizedSpringSpec<AnimationVector>
		return spec.getVelocityFromNanos(time, start, end, velocity)
	}

	override fun getDurationNanos(
		start: AnimationVector,
		end: AnimationVector,
		velocity: AnimationVector,
	): Long {
		@Suppress("UNCHECKED_CAST")
		val spec = target as VectorizedSpringSpec<AnimationVector>
		return spec.getDurationNanos(start, end, velocity)
	}

	/**
	 * Emits one suggestion per genre. The two country-based image names replace the genre's
	 * nameCode with the playlist id of the currently configured country.
	 */
	override suspend fun loadSuggestions(): List<Suggestion> {
		return GenreCatalog.all().map { item ->
			val id =
				when (item.imageName) {
					"top_by_country" -> AppConfig.playlistIdFor(AppConfig.topCountry())
					"trending_by_country" -> AppConfig.playlistIdFor(AppConfig.trendingCountry())
					else -> item.nameCode
				}
			val playlist =
				Playlist(
					providerId = id,
				)

			Suggestion(
				getLabel(item),
				SuggestionType.SUGGESTION,
				id,
				playlist,
			)
		}
	}

	@Synchronized
	fun findForClass(type: Class<*>): Encoder<*>? {
		val list = target as ArrayList<*>
		var result: Encoder<*>? = null
		for (index in list.indices) {
			val entry = list[index] as EncoderEntry
			if (entry.dataClass.isAssignableFrom(type)) {
				result = entry.encoder
				break
			}
		}
		return result
	}

	override fun onMenuModeChange(menu: MenuBuilder) {
		when (kind) {
			7 -> {
				(target as MenuViewHost).menuBuilderCallback?.onMenuModeChange(menu)
			}

			else -> {
				val toolbar = target as ToolbarHost
				// Menu providers are asked only while the overflow menu is not showing. The
				// toolbar's own menu callback is called in both cases.
				if (!toolbar.isOverflowMenuShowing()) {
					toolbar.menuHostHelper.onPrepareMenu(menu)
				}
				toolbar.menuBuilderCallback?.onMenuModeChange(menu)
			}
		}
	}

	/**
	 * A null target counts as disabled.
	 */
	fun isEnabled(): Boolean {
		val state = target as EnabledState?
		return state?.enabled == true
	}

	fun onAudioSinkError(e: Exception) {
		Log.e("MediaCodecAudioRenderer", "Audio sink error", e)
		val dispatcher = (target as AudioRendererHost).eventDispatcher
		// With no handler the dispatcher only drops the error, which was logged above.
		dispatcher.audioSinkError(e)
	}

	// Follows the node chain from the definition's node until it comes back to that node.
	fun walkTo(definition: Any?) {
		val node = (target as NodeMap).nodeFor(definition)
		if (node != null) {
			var current = node.next
			while (current != node) {
				current = current.next
			}
		}
	}

	companion object {
		/**
		 * Returns an empty string while no application context is set, so onQuerySubmit then
		 * matches no genre and suggestions get empty labels.
		 */
		fun getLabel(genre: GenreItem): String {
			val app = AppContextHolder.context
			return if (app != null) app.getString(genre.genreId) else ""
		}
	}
}
