/*
 * Holds fixed genre tiles, two lazy defaults and a fixed array of eight preset playlist tracks,
 * and builds the ordered genre tile list for the main screen. buildGenreList first keeps the
 * genres named in Options.genres, then adds news, top and fetched genres not listed there, and
 * finally pads the result to a multiple of three. The random choices in playlists are made once,
 * when the object is first initialized.
 */
package app.support

import app.artist.Track
import app.defaults.DefaultsProvider
import app.ui.lists.ChannelFragment
import app.util4.AppUtils
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options

object GenreCatalog {

    @JvmField
    val lazyFirst: Lazy<*> =
        AppUtils.createUnsafeLazy(DefaultsProvider(20))

    @JvmField
    val lazySecond: Lazy<*> =
        AppUtils.createUnsafeLazy(DefaultsProvider(21))

    init {
        // Created but never stored
        AppUtils.createUnsafeLazy(DefaultsProvider(22))
    }

    @JvmField
    val newsGenre: GenreItem =
        GenreItem(
            R.string.news,
            "nr",
            StringDecoder.decode("-IKuesuhkx0"),
            "news"
        )

    @JvmField
    val topGenre: GenreItem =
        GenreItem(
            R.string.top,
            "tp",
            StringDecoder.decode("WcIcVapfqXw"),
            "top"
        )

	@JvmField
	val playlists: Array<Track> = run {
		val volcanoTrack = Track(
			id = R.string.yt_volcano_ch.toLong(),
			urlId = "_",
			description = StringDecoder.decode(
				ChannelFragment.topIds.random()
			),
			coverArt = R.string.yt_volcano_ch.toString(),
			ytPlayListId = "yt_new_music_of_today"
		)

		val top40Track = Track(
			id = R.string.top.toLong(),
			description = StringDecoder.decode(
				ChannelFragment.topIds.random()
			),
			coverArt = R.string.top.toString(),
			ytPlayListId = "yt_top"
		)

		val nightTrack = Track(
			id = R.string.top40.toLong(),
			urlId = "_",
			description = ChannelFragment.radioIds.random(),
			coverArt = R.string.top40.toString(),
			ytPlayListId = "radio"
		)

		val trendingTrack = Track(
			id = R.string.hit_bliss.toLong(),
			urlId = "_",
			description = StringDecoder.decode(
				ChannelFragment.trendingIds.random()
			),
			coverArt = R.string.hit_bliss.toString(),
			ytPlayListId = "yt_trending_music"
		)

		val tiktokTrack = Track(
			id = R.string.top.toLong(),
			urlId = "_",
			description = StringDecoder.decode(
				ChannelFragment.tiktokIds.random()
			),
			coverArt = R.string.top.toString(),
			ytPlayListId = "tiktok_top"
		)

		val endorphinTrack = Track(
			id = R.string.endorph1_3.toLong(),
			urlId = AppConfig.playlistPrefix.value +
				"en",
			description = AppConfig.localeTag("en"),
			coverArt = R.string.endorph1_3.toString(),
			ytPlayListId = "energetic_music"
		)

		val spotifyTrack = Track(
			id = R.string.top.toLong(),
			urlId = "_",
			description = StringDecoder.decode("MPbUaIZAaeA"),
			coverArt = R.string.top.toString(),
			ytPlayListId = "spotify_top"
		)

		// The second id appears twice, so it is picked with odds of two in four.
		val atPlayerId = arrayOf(
			"kYOeB1aJlEM",
			"9SJb-5Tyd1E",
			"zGLeOboVEn4",
			"9SJb-5Tyd1E"
		).random()

		val atPlayerTrack = Track(
			id = R.string.sounds_of_blue.toLong(),
			urlId = "PL4q9CFxzaQAXFJHKhaSHa39HmufhbD6T-",
			description = StringDecoder.decode(atPlayerId),
			coverArt = R.string.sounds_of_blue.toString(),
			ytPlayListId = "atplayer_releases"
		)

		arrayOf(
			volcanoTrack,
			top40Track,
			nightTrack,
			trendingTrack,
			tiktokTrack,
			endorphinTrack,
			spotifyTrack,
			atPlayerTrack
		)
	}

	/** Every genre tile: the ones buildGenreList gives the main screen, none without it. */
	@JvmStatic
	fun all(): List<GenreItem> = BaseApplication.mainActivity?.let { buildGenreList(it).toList() } ?: emptyList()

	@JvmStatic
	fun buildGenreList(context: MainActivity): Array<GenreItem> {
		var genreList = emptyArray<GenreItem>()

		val genreCodes = Options.genres.split(",")

		for (genreCode in genreCodes) {
			// Codes missing from the id map get -1 and are skipped.
			val nameResId = AppConfig.getGenreIdMap()[genreCode]
				?: -1

			if (nameResId == -1) {
				continue
			}

			val genre =
				if (genreCode == newsGenre.nameCode) {
					newsGenre
				} else {
					AppConfig.createGenreItem(
						context,
						genreCode,
						nameResId,
						false,
						true
					)
				}

			genreList = genreList + genre
		}

		val seasonResId = SeasonStrings.seasonResId()

		// Eight genre items are requested here; those whose code appears in Options.genres are
		// dropped in the loop below.
		val fetchedGenres = AppConfig.buildGenreItems(
			BaseApplication.mainActivity,
			8
		)

		// A tile counts as listed only when its code is followed by a comma, so with
		// Options.genres set to "nr,tp," neither news nor top is appended a second time.
		if (!Options.genres.contains(newsGenre.nameCode + ",")) {
			genreList = genreList + newsGenre
		}

		if (!Options.genres.contains(topGenre.nameCode + ",")) {
			genreList = genreList + topGenre
		}

		// The current season's genre goes first, the rest are appended
		for (genre in fetchedGenres) {
			if (!Options.genres.contains(genre.nameCode + ",")) {
				genreList =
					if (genre.genreId != seasonResId) {
						genreList + genre
					} else {
						// Prepending builds a new array, so if more than one item matched the
						// season id, the last one seen ends up first.
						arrayOf(genre) + genreList
					}
			}
		}

		// Pad the list to a multiple of three
		if (genreList.size % 3 != 0) {
			// With seven tiles the lounge tile makes eight and the lo-fi tile nine; with eight
			// tiles only lounge is added.
			genreList = genreList +
				GenreItem(
					R.string.lounge,
					"lg",
					StringDecoder.decode("cq2Ef6rvL6g"),
					"lounge"
				)

			if (genreList.size % 3 != 0) {
				genreList = genreList +
					GenreItem(
						R.string.lofi,
						"lf",
						StringDecoder.decode("GbacJwcJvhM"),
						"lo-fi"
					)
			}
		}

		return genreList
	}
}
