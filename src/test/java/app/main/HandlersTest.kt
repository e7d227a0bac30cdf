/*
 * Starts the player service under Robolectric and sends the same connectivity broadcast twice,
 * idling the main looper after each, to see when the service's only listener first records being
 * online.
 */
package app.main

import android.content.Intent
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import com.at.player.startPlayerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HandlersTest {
	/** The started service's connectivity receiver drops the first broadcast (the sticky one), then tells its listener the device is on line. */
	@Test
	fun connectivityBroadcastReachesServiceListener() {
		val service = startPlayerService()
		// single() throws unless exactly one listener is registered; the !! fail the test if the
		// service has no connectivity listener.
		val listener = service.connectivityListener!!.listeners!!.single()!!
		val change = Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)
		ApplicationProvider.getApplicationContext<android.content.Context>().sendBroadcast(change)
		ShadowLooper.idleMainLooper()
		// Still null after one broadcast: the first delivery is not passed on.
		assertNull(listener.online)
		ApplicationProvider.getApplicationContext<android.content.Context>().sendBroadcast(change)
		ShadowLooper.idleMainLooper()
		assertEquals(true, listener.online)
	}
}
