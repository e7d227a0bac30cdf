/*
 * Checks AnalyticsTracker.shouldTrack on four tracks: only the one with a "JAT_" id and the
 * default provider is tracked.
 */
package app.main.handlers

import app.artist.Track
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsTrackerTest {
	@Test
	fun onlyStreamedNonYoutubeTracksAreTracked() {
		assertTrue(AnalyticsTracker.shouldTrack(Track(urlId = "JAT_123")))
		assertFalse(AnalyticsTracker.shouldTrack(Track(urlId = "dQw4w9WgXcQ")))
		assertFalse(AnalyticsTracker.shouldTrack(Track(urlId = "")))
		// Same id as the tracked case, so provider 50 on its own turns tracking off.
		assertFalse(AnalyticsTracker.shouldTrack(Track(urlId = "JAT_123", provider = 50)))
	}
}
