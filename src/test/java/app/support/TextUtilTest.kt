/*
 * Checks two string helpers: the cache key prefix, and the page step in a paged URL. The prefix
 * comes from the saved country code, falls back to the device's country, and is empty for a local
 * file path.
 */
package app.support

import app.artist.Track
import com.at.components.options.Options
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class TextUtilTest {
	@After
	fun reset() {
		Options.countryCode = ""
	}

	@Test
	@Config(qualifiers = "de-rDE")
	fun cacheKeyTakesTheSavedCountryBeforeTheDevicesAndNoneForLocalFiles() {
		// With no saved code, the de-rDE qualifier supplies the device country, lower-cased, as
		// the prefix.
		assertEquals("de_abc", TextUtil.buildCacheKey(Track(urlId = "abc")))
		Options.countryCode = "pk"
		assertEquals("pk_abc", TextUtil.buildCacheKey(Track(urlId = "abc")))
		assertEquals("", TextUtil.buildCacheKey(Track(urlId = "/storage/emulated/0/a.mp3")))
	}

	@Test
	fun nextPageRaisesOnlyANumericPage() {
		assertEquals("u?page=3&n=1", TextUtil.nextPageUrl("u?page=2&n=1"))
		assertEquals("u?page=x", TextUtil.nextPageUrl("u?page=x"))
	}
}
