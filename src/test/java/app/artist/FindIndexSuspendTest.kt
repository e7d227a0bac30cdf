package app.artist

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FindIndexSuspendTest {
	@Test
	fun theRestoredPositionIsFoundByTheResolvedUrl() = runBlocking {
		val items = listOf(Track(urlId = "JAL_1"), Track(urlId = "dQw4w9WgXcQ"), Track(urlId = "JAT_7"))
		assertEquals(1, findIndexSuspend(items, Track(urlId = "dQw4w9WgXcQ")))
		assertEquals(2, findIndexSuspend(items, Track(urlId = "JAT_7")))
		// An album id resolves to no URL, so it is not found even where the list holds it.
		assertEquals(-1, findIndexSuspend(items, Track(urlId = "JAL_1")))
	}
}
