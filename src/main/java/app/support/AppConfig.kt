/*
 * Holds the app's configuration values in one Kotlin object and builds request, genre and video
 * addresses from them. Most values are Lazy fields made by createUnsafeLazy from numbered value
 * tables; callers read them through .value and cast them to String or Map where they are used.
 * Other values call StringDecoder.decode every time they are read, except the eager @JvmField
 * strings, which decode once while the object initializes. The genre code to string-resource map
 * feeds getGenreName and getGenreItems. getGenreItems turns Options.genres and that map into a
 * GenreItem array, then pads it with random liked or starred video entries so the count plus an
 * optional slot is a multiple of three. Initializers run in declaration order, and youtubeApiBase
 * reads apiHost during that pass, so apiHost must stay above it.
 */
package app.support

import androidx.fragment.app.FragmentActivity
import com.at.BaseApplication
import com.at.R
import com.at.components.options.Options
import content.VideoPools
import app.util4.AppUtils.createUnsafeLazy

/**
 * Centralized application configuration.
 */
object AppConfig {

    /**
     * Each numbered field holds a Lazy built by createUnsafeLazy from a value table and an index.
     * Callers read it through .value and cast the result, so a wrong type shows up as a
     * ClassCastException at the read, not here.
     */
    @JvmField val preset28 = createUnsafeLazy(PresetValues(28))

    // Created and discarded without ever being read.
    init {
        createUnsafeLazy(EndpointValues(11))
        createUnsafeLazy(PathValues(27))
        createUnsafeLazy(SettingValues(9))
        createUnsafeLazy(SettingValues(21))
        createUnsafeLazy(HostValues(3))
        createUnsafeLazy(HostValues(15))
        createUnsafeLazy(HostValues(28))
    }

    /**
     * Read by providerNames as a Map<Int, String>, not a String. The unchecked cast there does not
     * verify the key or value types.
     */
    @JvmField val url10 = createUnsafeLazy(UrlValues(10))
    /**
     * The genre code to string-resource id table. getGenreIdMap casts its value to Map<String,
     * Int>, and getGenreName, getGenreItems and both genreIdMap aliases read it through that
     * method.
     */
    @JvmField val genreIds = createUnsafeLazy(UrlValues(23))
    @JvmField val endpoint20 = createUnsafeLazy(EndpointValues(20))
    @JvmField val url22 = createUnsafeLazy(UrlValues(22))

    init {
        createUnsafeLazy(TextValues(5))
    }

    @JvmField val text17 = createUnsafeLazy(TextValues(17))
    @JvmField val text29 = createUnsafeLazy(TextValues(29))
    @JvmField val section11 = createUnsafeLazy(SectionValues(11))
    @JvmField val section23 = createUnsafeLazy(SectionValues(23))
    @JvmField val key5 = createUnsafeLazy(KeyValues(5))
    @JvmField val key17 = createUnsafeLazy(KeyValues(17))
    @JvmField val endpoint10 = createUnsafeLazy(EndpointValues(10))
    @JvmField val endpoint23 = createUnsafeLazy(EndpointValues(23))
    @JvmField val path5 = createUnsafeLazy(PathValues(5))
    @JvmField val path17 = createUnsafeLazy(PathValues(17))
    @JvmField val path19 = createUnsafeLazy(PathValues(19))
    @JvmField val path20 = createUnsafeLazy(PathValues(20))
    @JvmField val path21 = createUnsafeLazy(PathValues(21))
    @JvmField val path22 = createUnsafeLazy(PathValues(22))
    @JvmField val path24 = createUnsafeLazy(PathValues(24))
    @JvmField val path25 = createUnsafeLazy(PathValues(25))
    @JvmField val path26 = createUnsafeLazy(PathValues(26))
    @JvmField val path28 = createUnsafeLazy(PathValues(28))
    @JvmField val path29 = createUnsafeLazy(PathValues(29))
    @JvmField val setting0 = createUnsafeLazy(SettingValues(0))
    @JvmField val setting1 = createUnsafeLazy(SettingValues(1))
    @JvmField val setting2 = createUnsafeLazy(SettingValues(2))
    @JvmField val setting3 = createUnsafeLazy(SettingValues(3))
    @JvmField val setting5 = createUnsafeLazy(SettingValues(5))
    @JvmField val setting6 = createUnsafeLazy(SettingValues(6))
    @JvmField val setting7 = createUnsafeLazy(SettingValues(7))
    @JvmField val setting8 = createUnsafeLazy(SettingValues(8))
    @JvmField val setting10 = createUnsafeLazy(SettingValues(10))
    @JvmField val setting11 = createUnsafeLazy(SettingValues(11))
    @JvmField val setting12 = createUnsafeLazy(SettingValues(12))
    @JvmField val setting13 = createUnsafeLazy(SettingValues(13))
    /**
     * Base address returned by getApiBaseUrl, which buildGenreFeedUrl, buildGenreIndexUrl and
     * buildGenreBaseUrl put in front of their paths.
     */
    @JvmField val genreApiBase = createUnsafeLazy(SettingValues(14))
    @JvmField val setting16 = createUnsafeLazy(SettingValues(16))
    @JvmField val setting17 = createUnsafeLazy(SettingValues(17))
    @JvmField val setting18 = createUnsafeLazy(SettingValues(18))
    @JvmField val setting19 = createUnsafeLazy(SettingValues(19))
    @JvmField val setting20 = createUnsafeLazy(SettingValues(20))
    /**
     * Prefix that buildGenreUrl puts before a genre code, so it begins the URL stored in every
     * GenreItem that createGenreItem builds.
     */
    @JvmField val genreUrlPrefix = createUnsafeLazy(SettingValues(22))
    @JvmField val setting23 = createUnsafeLazy(SettingValues(23))
    @JvmField val setting24 = createUnsafeLazy(SettingValues(24))
    @JvmField val setting25 = createUnsafeLazy(SettingValues(25))
    @JvmField val setting27 = createUnsafeLazy(SettingValues(27))
    @JvmField val setting28 = createUnsafeLazy(SettingValues(28))
    @JvmField val setting29 = createUnsafeLazy(SettingValues(29))
    @JvmField val host0 = createUnsafeLazy(HostValues(0))
    @JvmField val host1 = createUnsafeLazy(HostValues(1))
    @JvmField val host2 = createUnsafeLazy(HostValues(2))
    @JvmField val host4 = createUnsafeLazy(HostValues(4))
    @JvmField val host5 = createUnsafeLazy(HostValues(5))
    @JvmField val host6 = createUnsafeLazy(HostValues(6))
    @JvmField val host8 = createUnsafeLazy(HostValues(8))
    @JvmField val host9 = createUnsafeLazy(HostValues(9))
    @JvmField val host10 = createUnsafeLazy(HostValues(10))
    @JvmField val host11 = createUnsafeLazy(HostValues(11))
    @JvmField val host12 = createUnsafeLazy(HostValues(12))
    @JvmField val host13 = createUnsafeLazy(HostValues(13))
    @JvmField val host14 = createUnsafeLazy(HostValues(14))
    @JvmField val host16 = createUnsafeLazy(HostValues(16))
    @JvmField val host17 = createUnsafeLazy(HostValues(17))
    @JvmField val host20 = createUnsafeLazy(HostValues(20))
    @JvmField val host21 = createUnsafeLazy(HostValues(21))
    @JvmField val host22 = createUnsafeLazy(HostValues(22))
    @JvmField val host23 = createUnsafeLazy(HostValues(23))
    @JvmField val host24 = createUnsafeLazy(HostValues(24))
    /**
     * Must stay declared above youtubeApiBase. Object properties initialize in source order, and
     * the next line reads this field while the object is still being built, so moving it below
     * would leave it null there.
     */
    @JvmField val apiHost = createUnsafeLazy(HostValues(25))
    @JvmField val youtubeApiBase: String = "https://" + (apiHost.value as String)
    @JvmField val youtubeApiUrl: String = youtubeApiBase + "/youtube/v3"
    @JvmField val host26 = createUnsafeLazy(HostValues(26))

    init {
        createUnsafeLazy(HostValues(27))
    }

    @JvmField val host29 = createUnsafeLazy(HostValues(29))
    @JvmField val url1 = createUnsafeLazy(UrlValues(1))
    @JvmField val url2 = createUnsafeLazy(UrlValues(2))
    @JvmField val url3 = createUnsafeLazy(UrlValues(3))
    @JvmField val url4 = createUnsafeLazy(UrlValues(4))
    @JvmField val url5 = createUnsafeLazy(UrlValues(5))
    @JvmField val url6 = createUnsafeLazy(UrlValues(6))
    @JvmField val url7 = createUnsafeLazy(UrlValues(7))
    @JvmField val url8 = createUnsafeLazy(UrlValues(8))
    @JvmField val url9 = createUnsafeLazy(UrlValues(9))
    @JvmField val url12 = createUnsafeLazy(UrlValues(12))
    @JvmField val url13 = createUnsafeLazy(UrlValues(13))
    @JvmField val url14 = createUnsafeLazy(UrlValues(14))
    @JvmField val url15 = createUnsafeLazy(UrlValues(15))
    @JvmField val url16 = createUnsafeLazy(UrlValues(16))
    @JvmField val url17 = createUnsafeLazy(UrlValues(17))
    @JvmField val url18 = createUnsafeLazy(UrlValues(18))
    /**
     * Start of every address buildVideoUrl returns; videoUrlTemplate hands out this same Lazy.
     */
    @JvmField val videoUrlPrefix = createUnsafeLazy(UrlValues(19))
    @JvmField val url20 = createUnsafeLazy(UrlValues(20))
    @JvmField val url21 = createUnsafeLazy(UrlValues(21))
    @JvmField val host19 = createUnsafeLazy(HostValues(19))
    @JvmField val text1 = createUnsafeLazy(TextValues(1))
    /**
     * End of every address buildVideoUrl returns; getSearchOrderPath returns this same value as a
     * String.
     */
    @JvmField val videoUrlSuffix = createUnsafeLazy(TextValues(12))
    @JvmField val text23 = createUnsafeLazy(TextValues(23))

    init {
        createUnsafeLazy(SectionValues(4))
    }

    @JvmField val section15 = createUnsafeLazy(SectionValues(15))
    @JvmField val section26 = createUnsafeLazy(SectionValues(26))
    @JvmField val key7 = createUnsafeLazy(KeyValues(7))
    @JvmField val key18 = createUnsafeLazy(KeyValues(18))

    init {
        createUnsafeLazy(EndpointValues(9))
    }

    @JvmField val path1 = createUnsafeLazy(PathValues(1))
    @JvmField val path12 = createUnsafeLazy(PathValues(12))
    @JvmField val path23 = createUnsafeLazy(PathValues(23))
    @JvmField val setting4 = createUnsafeLazy(SettingValues(4))
    @JvmField val setting15 = createUnsafeLazy(SettingValues(15))
    @JvmField val setting26 = createUnsafeLazy(SettingValues(26))
    @JvmField val host7 = createUnsafeLazy(HostValues(7))
    @JvmField val host18 = createUnsafeLazy(HostValues(18))
    @JvmField val url0 = createUnsafeLazy(UrlValues(0))
    @JvmField val url11 = createUnsafeLazy(UrlValues(11))
    @JvmField val url24 = createUnsafeLazy(UrlValues(24))
    @JvmField val url25 = createUnsafeLazy(UrlValues(25))
    @JvmField val url26 = createUnsafeLazy(UrlValues(26))

    init {
        createUnsafeLazy(UrlValues(27))
    }

    @JvmField val url28 = createUnsafeLazy(UrlValues(28))
    @JvmField val url29 = createUnsafeLazy(UrlValues(29))
    @JvmField val text0 = createUnsafeLazy(TextValues(0))
    @JvmField val text2 = createUnsafeLazy(TextValues(2))
    @JvmField val text3 = createUnsafeLazy(TextValues(3))
    @JvmField val text4 = createUnsafeLazy(TextValues(4))
    @JvmField val text6 = createUnsafeLazy(TextValues(6))
    @JvmField val text7 = createUnsafeLazy(TextValues(7))
    @JvmField val text8 = createUnsafeLazy(TextValues(8))
    @JvmField val text9 = createUnsafeLazy(TextValues(9))
    @JvmField val text10 = createUnsafeLazy(TextValues(10))
    @JvmField val text11 = createUnsafeLazy(TextValues(11))
    @JvmField val text13 = createUnsafeLazy(TextValues(13))
    @JvmField val text14 = createUnsafeLazy(TextValues(14))
    @JvmField val text15 = createUnsafeLazy(TextValues(15))
    @JvmField val text16 = createUnsafeLazy(TextValues(16))
    @JvmField val text18 = createUnsafeLazy(TextValues(18))
    @JvmField val text19 = createUnsafeLazy(TextValues(19))
    @JvmField val text20 = createUnsafeLazy(TextValues(20))
    @JvmField val text21 = createUnsafeLazy(TextValues(21))

    init {
        createUnsafeLazy(TextValues(22))
    }

    @JvmField val text24 = createUnsafeLazy(TextValues(24))
    @JvmField val text25 = createUnsafeLazy(TextValues(25))
    @JvmField val text26 = createUnsafeLazy(TextValues(26))
    @JvmField val text27 = createUnsafeLazy(TextValues(27))
    @JvmField val text28 = createUnsafeLazy(TextValues(28))
    @JvmField val section0 = createUnsafeLazy(SectionValues(0))
    @JvmField val section1 = createUnsafeLazy(SectionValues(1))
    @JvmField val section2 = createUnsafeLazy(SectionValues(2))
    @JvmField val section3 = createUnsafeLazy(SectionValues(3))
    @JvmField val section5 = createUnsafeLazy(SectionValues(5))
    @JvmField val section6 = createUnsafeLazy(SectionValues(6))
    @JvmField val section7 = createUnsafeLazy(SectionValues(7))
    @JvmField val section8 = createUnsafeLazy(SectionValues(8))
    @JvmField val section9 = createUnsafeLazy(SectionValues(9))
    @JvmField val section10 = createUnsafeLazy(SectionValues(10))
    @JvmField val section12 = createUnsafeLazy(SectionValues(12))
    @JvmField val section13 = createUnsafeLazy(SectionValues(13))
    @JvmField val section14 = createUnsafeLazy(SectionValues(14))
    @JvmField val section16 = createUnsafeLazy(SectionValues(16))
    @JvmField val section17 = createUnsafeLazy(SectionValues(17))
    @JvmField val section18 = createUnsafeLazy(SectionValues(18))
    @JvmField val section19 = createUnsafeLazy(SectionValues(19))
    @JvmField val section20 = createUnsafeLazy(SectionValues(20))
    @JvmField val section21 = createUnsafeLazy(SectionValues(21))
    @JvmField val section22 = createUnsafeLazy(SectionValues(22))
    @JvmField val section24 = createUnsafeLazy(SectionValues(24))
    @JvmField val section25 = createUnsafeLazy(SectionValues(25))
    @JvmField val section27 = createUnsafeLazy(SectionValues(27))
    @JvmField val section28 = createUnsafeLazy(SectionValues(28))
    @JvmField val section29 = createUnsafeLazy(SectionValues(29))
    @JvmField val key0 = createUnsafeLazy(KeyValues(0))
    @JvmField val key1 = createUnsafeLazy(KeyValues(1))
    @JvmField val key2 = createUnsafeLazy(KeyValues(2))
    @JvmField val key3 = createUnsafeLazy(KeyValues(3))
    @JvmField val key4 = createUnsafeLazy(KeyValues(4))
    @JvmField val key6 = createUnsafeLazy(KeyValues(6))
    @JvmField val key8 = createUnsafeLazy(KeyValues(8))
    @JvmField val key9 = createUnsafeLazy(KeyValues(9))
    @JvmField val key10 = createUnsafeLazy(KeyValues(10))
    @JvmField val key11 = createUnsafeLazy(KeyValues(11))
    @JvmField val key12 = createUnsafeLazy(KeyValues(12))
    @JvmField val key13 = createUnsafeLazy(KeyValues(13))
    @JvmField val key14 = createUnsafeLazy(KeyValues(14))
    @JvmField val key15 = createUnsafeLazy(KeyValues(15))
    @JvmField val key16 = createUnsafeLazy(KeyValues(16))
    /**
     * Read only as a String, through getPreset29.
     */
    @JvmField val preset29 = createUnsafeLazy(PresetValues(29))
    @JvmField val endpoint0 = createUnsafeLazy(EndpointValues(0))
    @JvmField val endpoint1 = createUnsafeLazy(EndpointValues(1))
    @JvmField val endpoint2 = createUnsafeLazy(EndpointValues(2))
    @JvmField val endpoint3 = createUnsafeLazy(EndpointValues(3))
    @JvmField val endpoint4 = createUnsafeLazy(EndpointValues(4))

    init {
        createUnsafeLazy(EndpointValues(5))
    }

    @JvmField val endpoint6 = createUnsafeLazy(EndpointValues(6))
    @JvmField val endpoint7 = createUnsafeLazy(EndpointValues(7))
    @JvmField val endpoint8 = createUnsafeLazy(EndpointValues(8))

    init {
        createUnsafeLazy(EndpointValues(12))
        createUnsafeLazy(EndpointValues(13))
    }

    @JvmField val endpoint14 = createUnsafeLazy(EndpointValues(14))
    @JvmField val endpoint15 = createUnsafeLazy(EndpointValues(15))
    @JvmField val endpoint16 = createUnsafeLazy(EndpointValues(16))
    @JvmField val endpoint17 = createUnsafeLazy(EndpointValues(17))
    @JvmField val endpoint18 = createUnsafeLazy(EndpointValues(18))
    @JvmField val endpoint19 = createUnsafeLazy(EndpointValues(19))
    /**
     * Read as a String through getEndpoint21.
     */
    @JvmField val endpoint21 = createUnsafeLazy(EndpointValues(21))
    @JvmField val endpoint22 = createUnsafeLazy(EndpointValues(22))
    @JvmField val endpoint24 = createUnsafeLazy(EndpointValues(24))
    @JvmField val endpoint25 = createUnsafeLazy(EndpointValues(25))
    @JvmField val endpoint26 = createUnsafeLazy(EndpointValues(26))
    @JvmField val endpoint27 = createUnsafeLazy(EndpointValues(27))
    @JvmField val endpoint28 = createUnsafeLazy(EndpointValues(28))
    @JvmField val endpoint29 = createUnsafeLazy(EndpointValues(29))
    @JvmField val path0 = createUnsafeLazy(PathValues(0))
    @JvmField val path2 = createUnsafeLazy(PathValues(2))

    init {
        createUnsafeLazy(PathValues(3))
        createUnsafeLazy(PathValues(4))
    }

    @JvmField val path6 = createUnsafeLazy(PathValues(6))
    @JvmField val path7 = createUnsafeLazy(PathValues(7))
    @JvmField val path8 = createUnsafeLazy(PathValues(8))
    @JvmField val path9 = createUnsafeLazy(PathValues(9))
    @JvmField val path10 = createUnsafeLazy(PathValues(10))
    @JvmField val path11 = createUnsafeLazy(PathValues(11))
    @JvmField val path13 = createUnsafeLazy(PathValues(13))
    @JvmField val path14 = createUnsafeLazy(PathValues(14))
    @JvmField val path15 = createUnsafeLazy(PathValues(15))
    @JvmField val path16 = createUnsafeLazy(PathValues(16))
    @JvmField val path18 = createUnsafeLazy(PathValues(18))

    /**
     * Like the other one-line getters below, this reads the Lazy's value and casts it to String. A
     * value that is not a String throws ClassCastException here.
     */
    fun getUrl28(): String = url28.value as String

    /**
     * Plain concatenation with no separator added: a prefix "p/" and the code "rock" give
     * "p/rock", so any slash must already end the prefix.
     */
    fun buildGenreUrl(genreCode: String): String =
        (genreUrlPrefix.value as String) + genreCode

    /**
     * Creates a complete genre item with translated name and URL.
     */
    fun createGenreItem(
        context: FragmentActivity,
        key: String,
        resId: Int,
        useGetString: Boolean,
        trimMusic: Boolean): GenreItem {
        // The item's URL comes from the code alone, whichever way the name is resolved below.
        val genreUrl = buildGenreUrl(key)

        // useGetString picks Context.getString, which throws Resources.NotFoundException for an id
        // missing from the resources. The other branch goes through RegionUtils.getStringOrEmpty
        // instead.
        val name = if (useGetString) {
            context.getString(resId)
        } else {
            RegionUtils.getStringOrEmpty(context, resId).let {
                if (trimMusic) {
                    // Case-sensitive and removes every occurrence: "Rock music" becomes "Rock",
                    // while "Music Hall" stays as it is. trim then drops the space the removal
                    // leaves at either end.
                    it.replace("music", "", ignoreCase = false).trim()
                } else {
                    it
                }
            }
        }

        // This four-argument GenreItem takes the resource id, the code, the URL and the resolved
        // name, in that order.
        return GenreItem(resId, key, genreUrl, name)
    }

    /**
     * Reads the base on every call, so with base b the genre "pop" gives "b/g/a/f/pop". The index
     * and base builders below differ only in the fixed middle segment.
     */
    @JvmStatic
    fun buildGenreFeedUrl(genre: String): String =
        getApiBaseUrl() + "/g/a/f/" + genre

    @JvmStatic
    fun buildGenreIndexUrl(genre: String): String =
        getApiBaseUrl() + "/g/a/i/" + genre

    @JvmStatic
    fun buildGenreBaseUrl(genre: String): String =
        getApiBaseUrl() + "/g/a/" + genre

    fun getEndpoint21(): String = endpoint21.value as String

    fun getPreset29(): String = preset29.value as String

    /**
     * The cast is unchecked: a map with other key or value types passes here and fails only where
     * an entry is used as a String or an Int.
     */
    @Suppress("UNCHECKED_CAST")
    fun getGenreIdMap(): Map<String, Int> = genreIds.value as Map<String, Int>

    /**
     * Returns the localized name of a genre code, or an empty string when unknown.
     */
    fun getGenreName(code: String): String {
        // An unknown code and a missing main activity both fall through to the empty-string return
        // at the end; neither throws.
        val resId = getGenreIdMap()[code]
        if (resId != null) {
            // Uses the app-wide main activity rather than a context from the caller, so the result
            // is empty whenever BaseApplication.mainActivity is null.
            val activity = BaseApplication.mainActivity
            if (activity != null) {
                return RegionUtils.getStringOrEmpty(activity, resId)
            }
        }
        return ""
    }

    /**
     * Returns genre items filtered based on available configuration.
     */
    fun getGenreItems(context: FragmentActivity?, targetSize: Int): Array<GenreItem> {
        // targetSize is read as bit flags, not as a size. Bit 2 selects getString for names, bit 4
        // turns off the "music" stripping, bit 8 turns on the padding at the end, and bit 16 drops
        // the extra slot counted in the padding test. Bit 1 is never read. For example, 10 (8+2)
        // gives fromJson true, usePrefix true, emptyName false and useRadio 1.
        val fromJson = (targetSize and 2) != 0
        val usePrefix = (targetSize and 4) == 0
        val emptyName = (targetSize and 8) == 0
        val useRadio = if ((targetSize and 16) != 0) 0 else 1
        var result: Array<GenreItem> = arrayOf()

        // A null context returns an empty array before Options or the genre map are touched.
        if (context == null) return result

        // Evaluated only for whatever the access itself triggers; the value is not kept.
        GenreCatalog.lazyFirst
        result = arrayOf()

        // The first pass keeps the order of the comma-separated Options.genres. Codes absent from
        // the map (looked up as -1) and "nr" are skipped. A code listed twice produces two items,
        // and every append copies the array into a new one.
        Options.genres
            .split(",")
            .forEach { code ->
                val resId = getGenreIdMap()[code] ?: -1
                if (resId != -1 && code != "nr") {
                    result =
                        result +
                            createGenreItem(
                                context,
                                code,
                                resId,
                                fromJson,
                                usePrefix
                            )
                }
            }

        // Counts every map entry visited, including skipped ones, because count++ is evaluated
        // before the other tests.
        var count = 0

        // Post-increment makes the test see 0 through 5 for the first six entries, so only the
        // seventh entry onward, in the map's own iteration order, can be added. A code is left out
        // when the text of the code followed by a comma occurs anywhere in Options.genres, or when
        // the code is "nr".
        getGenreIdMap().forEach { (code, resId) ->
            if (count++ > 5 &&
                !Options.genres.contains("$code,", ignoreCase = false) &&
                code != "nr"
            ) {
                result =
                    result +
                        createGenreItem(
                            context,
                            code,
                            resId,
                            fromJson,
                            usePrefix
                        )
            }
        }

        // Padding runs only when bit 8 was set, and these two steps always make size plus useRadio
        // a multiple of three. With useRadio 1 and 7 items, 8 leaves a remainder of 2, so one
        // liked item makes 9 and the starred step is skipped. With 6 items, 7 leaves a remainder
        // of 1, so both items are added.
        if (!emptyName && (result.size + useRadio) % 3 != 0) {
            // random() picks a video independently on each call, so repeated calls can return
            // different URLs. With Kotlin's standard random(), an empty pool throws
            // NoSuchElementException.
            result =
                result +
                    arrayOf(
                        GenreItem(
                            R.string.liked,
                            buildVideoUrl(VideoPools.likedVideoIds.random())
                        )
                    )
        }

        // Re-tests with the size after the liked step, so the starred item is added only when one
        // addition was not enough.
        if (!emptyName && (result.size + useRadio) % 3 != 0) {
            result =
                result +
                    arrayOf(
                        GenreItem(
                            R.string.starred,
                            buildVideoUrl(VideoPools.starredVideoIds.random())
                        )
                    )
        }

        // Order of the result: user-listed genres first, then unlisted ones from the map, then at
        // most two padding items.
        return result
    }

    /**
     * Builds the full playlist image URL with region code.
     */
    @JvmStatic
    fun buildPlaylistImageUrl(playlistUrlFolder: String): String =
        playlistUrlFolder + "/i/" + LocaleHelper.getRegionCode()

    fun getHost22(): String = host22.value as String

    fun getPath24(): String = path24.value as String

    fun getPath22(): String = path22.value as String

    fun getPath25(): String = path25.value as String

    /**
     * Wraps the id between prefix and suffix without checking it: prefix P, id abc and suffix S
     * give "PabcS". channelThumbnail, videoImageUrl and the padding items in getGenreItems all go
     * through here.
     */
    @JvmStatic
    fun buildVideoUrl(videoId: String): String =
        (videoUrlPrefix.value as String) + videoId + (videoUrlSuffix.value as String)

    fun getSetting16(): String = setting16.value as String

    fun getSetting18(): String = setting18.value as String

    fun getSetting19(): String = setting19.value as String

    fun getKey12(): String = key12.value as String

    fun getText24(): String = text24.value as String

    @JvmStatic
    fun getApiBaseUrl(): String = genreApiBase.value as String

    fun getHost19(): String = host19.value as String

    fun getText1(): String = text1.value as String

    fun getUrl5(): String = url5.value as String

    fun getHost26(): String = host26.value as String

    fun getUrl8(): String = url8.value as String

    // The members below are read by the other files under these names. Their values are hidden
    // configuration, blank in this copy; where a name is another name of one of the members above,
    // it reads that member.
    private fun hidden(): Lazy<String> = createUnsafeLazy { StringDecoder.decode("") }

    /** Thumbnail URL of a video id, as for the genre tiles. */
    @JvmStatic
    fun channelThumbnail(videoId: String): String = buildVideoUrl(videoId)

    /**
     * The flags mean the same as getGenreItems' targetSize, and a null context gives an empty
     * array.
     */
    @JvmStatic
    fun buildGenreItems(context: FragmentActivity?, flags: Int): Array<GenreItem> =
        getGenreItems(context, flags)

    /**
     * Returns the videoUrlPrefix Lazy itself, so both names share one value. The unchecked cast
     * leaves the String check to whoever reads .value.
     */
    @Suppress("UNCHECKED_CAST")
    val videoUrlTemplate: Lazy<String> get() = videoUrlPrefix as Lazy<String>

    fun getSearchOrderPath(): String = videoUrlSuffix.value as String

    val genreIdMap: Map<String, Int> @JvmName("genreIdMapValue") get() = getGenreIdMap()

    val genreIdMapping: Map<String, Int> get() = getGenreIdMap()

    /** Provider type to provider name (UrlValues #10). */
    @Suppress("UNCHECKED_CAST")
    val providerNames: Map<Int, String> get() = url10.value as Map<Int, String>

    /** The track URL formats read by Track.buildUrl: Spreaker's is spreakerFormat, Audius's audiusFormat. */
    val defaultGenreItems: String get() = spreakerFormat.value

    /**
     * A getter, so audiusFormat, declared further down, is already set whenever this is read. As
     * an initializer it would read that field while it was still null.
     */
    val audiusTrackUrlFormat: String get() = audiusFormat.value

    /** The playlist id that the hidden configuration gives a country, or blank. */
    fun playlistIdFor(country: String): String = playlistIds[country] ?: ""

    /**
     * Private and built once here. playlistIdFor is its only reader and returns an empty string
     * for a country with no entry.
     */
    private val playlistIds: Map<String, String> = emptyMap()

    /** A hidden value per language. */
    fun localeTag(language: String): String = StringDecoder.decode("")

    @JvmField val hiddenGenreKeys: Lazy<Set<String>> = createUnsafeLazy { emptySet<String>() }

    @JvmStatic fun chartsPath(): String = StringDecoder.decode("")
    @JvmStatic fun feedPath(): String = StringDecoder.decode("")
    @JvmStatic fun getApiKey(): String = StringDecoder.decode("")
    @JvmStatic fun getChannelPath(): String = StringDecoder.decode("")
    @JvmStatic fun getCommentPath(): String = StringDecoder.decode("")
    @JvmStatic fun getLanguagePath(): String = StringDecoder.decode("")
    @JvmStatic fun getLiveStreamPath(): String = StringDecoder.decode("")
    @JvmStatic fun getPlaylistBasePath(): String = StringDecoder.decode("")
    @JvmStatic fun getRegionPath(): String = StringDecoder.decode("")
    @JvmStatic fun getSubscriptionPath(): String = StringDecoder.decode("")

    @JvmStatic fun getSearchQueryPath(): String = StringDecoder.decode("")
    @JvmStatic fun getSearchUrl(): String = StringDecoder.decode("")
    /** The artist upload terms' page (hidden). */
    @JvmStatic val TERMS_OF_USE: String get() = StringDecoder.decode("")
    /** Where the submit forms' mails go (hidden). */
    @JvmStatic val submitMailAddress: String get() = StringDecoder.decode("")
    @JvmStatic fun getSiteRoot(): String = StringDecoder.decode("")
    @JvmStatic fun getSiteUrl(): String = StringDecoder.decode("")
    @JvmStatic fun getThumbnailSuffix(): String = StringDecoder.decode("")
    @JvmStatic fun getVideoListPath(): String = StringDecoder.decode("")
    @JvmStatic fun topCountry(): String = StringDecoder.decode("")
    @JvmStatic fun trendingCountry(): String = StringDecoder.decode("")

    @JvmField val apiUrl: String = StringDecoder.decode("")
    @JvmField val artistIdFormat: String = StringDecoder.decode("")
    @JvmField val categoryBaseUrl: String = StringDecoder.decode("")
    @JvmField val configPrefix: String = StringDecoder.decode("")
    @JvmField val configSuffix: String = StringDecoder.decode("")
    @JvmField val countryUrlPrefix: String = StringDecoder.decode("")
    @JvmField val coverUrlPrefix: String = StringDecoder.decode("")
    /** What follows the video id in a video's cover address (hidden, blank). */
    @JvmStatic fun coverUrlSuffix(): String = StringDecoder.decode("")
    @JvmField val dropboxClientId: String = StringDecoder.decode("")
    @JvmField val fallbackBaseUrl: String = StringDecoder.decode("")
    @JvmField val imageBaseUrl: String = StringDecoder.decode("")
    @JvmField val jamendoTrackUrlFormat: String = StringDecoder.decode("")
    @JvmField val largeCoverPath: String = StringDecoder.decode("")
    @JvmField val latinUrl: String = StringDecoder.decode("")
    @JvmField val lfmApiUrl: String = StringDecoder.decode("")
    @JvmField val spotifyMetaApiUrl: String = StringDecoder.decode("")
    @JvmField val streamBaseUrl: String = StringDecoder.decode("")
    @JvmField val videoIdMarker: String = StringDecoder.decode("")
    @JvmField val videoListMarker: String = StringDecoder.decode("")

    /**
     * Each hidden() call makes a separate Lazy, so these fields share no state. Reading .value
     * evaluates the decode block handed to createUnsafeLazy for that field only.
     */
    @JvmField val albumCoverMarker = hidden()
    @JvmField val albumEndMarker = hidden()
    @JvmField val albumLinkMarker = hidden()
    @JvmField val albumStartMarker = hidden()
    @JvmField val albumTypeMarker = hidden()
    @JvmField val artistPlaylistsPrefix = hidden()
    @JvmField val artistSearchFormat = hidden()
    @JvmField val artworkUrlFormat = hidden()
    @JvmField val audiusFormat = hidden()
    @JvmField val authHeaderName = hidden()
    @JvmField val authHeaderPrefix = hidden()
    @JvmField val authHeaderSuffix = hidden()
    @JvmField val bylineMarker = hidden()
    @JvmField val bylineRunsMarker = hidden()
    @JvmField val channelVideoMarker = hidden()
    @JvmField val clientId = hidden()
    @JvmField val compactVideoMarker = hidden()
    @JvmField val consentHeaderName = hidden()
    @JvmField val customUserAgent = hidden()
    @JvmField val defaultName = hidden()
    @JvmField val defaultUserAgent = hidden()
    @JvmField val developerToken = hidden()
    /** The AI chat's models and roles (hidden). */
    @JvmField val model = hidden()
    /**
     * Like model above: separate Lazy values, each read through .value.
     */
    @JvmField val modelName = hidden()
    @JvmField val systemRole = hidden()
    @JvmField val modelRole = hidden()
    @JvmField val userRole = hidden()
    @JvmField val dmcaUrl = hidden()
    @JvmField val domainUrl = hidden()
    @JvmField val endpointMarker = hidden()
    @JvmField val episodeLabelFormat = hidden()
    @JvmField val episodeLookupUrl = hidden()
    @JvmField val fallbackStartMarker = hidden()
    @JvmField val fallbackValueMarker = hidden()
    @JvmField val filesRoot = hidden()
    @JvmField val genreChartFormat = hidden()
    @JvmField val genreSearchFormat = hidden()
    @JvmField val genreUrlLazy = hidden()
    @JvmField val genreUrlSuffix = hidden()
    @JvmField val homePageUrl = hidden()
    @JvmField val hostLazy = hidden()
    @JvmField val htmlSkipMarker = hidden()
    @JvmField val iUrl = hidden()
    @JvmField val imageMarker = hidden()
    @JvmField val jamendoPrefix = hidden()
    @JvmField val keyPart = hidden()
    @JvmField val keywordSearchUrl = hidden()
    @JvmField val keywordUrlPattern = hidden()
    @JvmField val lengthSectionMarker = hidden()
    @JvmField val lengthTextKey = hidden()
    @JvmField val lengthTextMarker = hidden()
    @JvmField val localizedBaseUrl = hidden()
    @JvmField val lookupUrlFormat = hidden()
    @JvmField val mixQueryPrefix = hidden()
    @JvmField val mixQuerySuffix = hidden()
    @JvmField val ownerTextMarker = hidden()
    @JvmField val pagePrefix = hidden()
    @JvmField val pathLazy = hidden()
    @JvmField val pathSuffix = hidden()
    @JvmField val playlistHeaderMarker = hidden()
    @JvmField val playlistPrefix = hidden()
    @JvmField val playlistVideoMarker = hidden()
    @JvmField val podPrefix = hidden()
    @JvmField val popularChartFormat = hidden()
    @JvmField val primaryStartMarker = hidden()
    @JvmField val primaryValueMarker = hidden()
    @JvmField val publishedTimeMarker = hidden()
    @JvmField val radioUrlPrefix = hidden()
    @JvmField val radioUrlSuffix = hidden()
    @JvmField val relatedQueryPrefix = hidden()
    @JvmField val relatedQuerySuffix = hidden()
    @JvmField val sUrl = hidden()
    @JvmField val searchApiUrl = hidden()
    @JvmField val searchQueryDefault = hidden()
    @JvmField val searchUrl = hidden()
    @JvmField val searchVideoMarker = hidden()
    @JvmField val secondaryPageUrl = hidden()
    @JvmField val serviceBaseUrl = hidden()
    @JvmField val servicePrefix = hidden()
    @JvmField val showUrlFormat = hidden()
    @JvmField val skippedUrlFragment = hidden()
    @JvmField val spreakerFormat = hidden()
    @JvmField val storageRoot = hidden()
    @JvmField val streamBase = hidden()
    @JvmField val streamSuffix = hidden()
    @JvmField val textKey = hidden()
    @JvmField val thumbnailKey = hidden()
    @JvmField val thumbnailSectionMarker = hidden()
    @JvmField val timeAgoMarker = hidden()
    @JvmField val titleSectionMarker = hidden()
    @JvmField val trackDateMarker = hidden()
    @JvmField val trackDurationMarker = hidden()
    @JvmField val trackLinkMarker = hidden()
    @JvmField val trackListMarker = hidden()
    @JvmField val trackTitleMarker = hidden()
    @JvmField val urlKey = hidden()
    @JvmField val urlSuffix = hidden()
    @JvmField val videoIdKey = hidden()
    @JvmField val videoUrl = hidden()
    @JvmField val viewCountEnd = hidden()
    @JvmField val viewCountInnerMarker = hidden()
    @JvmField val viewCountSectionMarker = hidden()
    @JvmField val viewCountTextMarker = hidden()
    @JvmField val watchPathPrefix = hidden()
    @JvmField val wrapPrefix = hidden()
    @JvmField val wrapSuffix = hidden()
    @JvmField val yUrl = hidden()
    // The provider lists the startup page shows (StartupLoader).
    @JvmField val providerId1 = hidden()
    @JvmField val providerId2 = hidden()
    @JvmField val providerId3 = hidden()
    @JvmField val providerId4 = hidden()


    // Catalogue, podcast, permalink and home-feed addresses (hidden, blank).
    @JvmField val albumsUrlSuffix = hidden()
    /**
     * Same pattern as the fields above: one Lazy per field from hidden(), read through .value.
     */
    @JvmField val albumsUrlTemplate = hidden()
    @JvmField val baseUrl = hidden()
    @JvmField val imageUrlReplacement = hidden()
    @JvmField val jatUrlSuffix = hidden()
    @JvmField val jatUrlTemplate = hidden()
    @JvmField val keywordPageFormat = hidden()
    @JvmField val newMusicImageUrl = hidden()
    @JvmField val offsetPageFormat = hidden()
    @JvmField val permalinkBaseUrl = hidden()
    @JvmField val permalinkUrlFormat = hidden()
    @JvmField val playlistUrlPrefix = hidden()
    @JvmField val podcastPageUrl = hidden()
    @JvmField val podcastSearchUrl = hidden()
    @JvmField val singlesUrlSuffix = hidden()
    @JvmField val singlesUrlTemplate = hidden()
    @JvmField val urlFormat = hidden()
    @JvmField val videoLookupUrl = hidden()
    /** The lyrics web search around a track's quoted query (LyricsSearchContinuation): its start and end. */
    /** A debug build (the settings screen's version line says so). */
    val debug: Boolean get() = app.util2.AppHelpers.isDebug()
    /**
     * The start and end described by the lyrics-search comment above. debug, just before them, is
     * a getter that asks AppHelpers.isDebug() on every read.
     */
    @JvmField val YT_LYRICS_SEARCH = hidden()
    @JvmField val YT_LYRICS_SEARCH_SUFFIX = hidden()
    @JvmField val genreFeedUrl: String = StringDecoder.decode("")
    @JvmStatic fun getCountSearchUrlFormat(): String = StringDecoder.decode("")
    @JvmStatic fun getDefaultApiBaseUrl(): String = StringDecoder.decode("")
    @JvmStatic fun getDefaultBaseUrl(): String = StringDecoder.decode("")
    @JvmStatic fun getKeywordSearchUrlFormat(): String = StringDecoder.decode("")
    @JvmStatic fun imageUrlPattern(): String = StringDecoder.decode("")
    @JvmStatic fun titleSearchUrl(): String = StringDecoder.decode("")
    /** The download client's hosts (HttpClient.clientFor picks a certificate pinner by them), its User-Agent, the file-name marker it skips and the Jamendo cover size: all hidden. */
    val primaryHost: String get() = StringDecoder.decode("")
    /**
     * These hosts are getters without backing fields, so each read calls StringDecoder.decode
     * again and nothing is cached.
     */
    val secondaryHost: String get() = StringDecoder.decode("")
    val mirrorHost: String get() = StringDecoder.decode("")
    val cdnHost: String get() = StringDecoder.decode("")
    val mediaHost: String get() = StringDecoder.decode("")
    val storageHost: String get() = StringDecoder.decode("")
    val assetHost: String get() = StringDecoder.decode("")
    val fallbackHost: String get() = StringDecoder.decode("")
    /** The recognition screen's placeholder art prefix (hidden). */
    val baseImageUrl: String get() = StringDecoder.decode("")
    /** The AI chat's fallback completion host (hidden). */
    val chatHost: String get() = StringDecoder.decode("")
    /** The AI chat's rewarded ad unit (hidden). */
    val chatRewardedAdUnit: String get() = StringDecoder.decode("")
    /**
     * Also a getter that decodes on every read, as excludedNameMarker on the next line does.
     */
    val userAgent: String get() = StringDecoder.decode("")
    val excludedNameMarker: String get() = StringDecoder.decode("")
    /**
     * Returns to the Lazy pattern: a separate Lazy from hidden(), read through .value.
     */
    @JvmField val artCd = hidden()
    /** The picture of a video: its thumbnail address. */
    @JvmStatic fun videoImageUrl(videoId: String): String = buildVideoUrl(videoId)
}
