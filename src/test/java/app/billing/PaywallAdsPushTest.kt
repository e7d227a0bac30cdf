package app.billing

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.TextView
import app.action.ActionRunnable
import app.artist.Track
import app.main.handlers.PlaybackQueue
import app.playlist4.Playlist
import com.at.MainActivity
import com.at.PaywallActivity
import com.at.PushFcmService
import com.at.R
import com.at.components.options.Options
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.RemoteMessage
import events.PurchasesLoadedEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The paywall and purchases (the store is unavailable), analytics' queue update, push. */
@RunWith(RobolectricTestRunner::class)
class PaywallAdsPushTest {
	private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
	private val main = controller.get()

	private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

	/** Idles the main looper until [done] holds (work on Dispatchers.IO finishes on its own thread). */
	private fun idleUntil(done: () -> Boolean) {
		val end = System.currentTimeMillis() + 5000
		while (!done() && System.currentTimeMillis() < end) { idle(10); Thread.sleep(10) }
	}

	/** Opens the paywall as the main screen asks for it (the intent it starts). */
	private fun openPaywall(): PaywallActivity {
		main.openPaywall(true)
		val intent = shadowOf(main).nextStartedActivity
		assertEquals(PaywallActivity::class.java.name, intent.component!!.className)
		return Robolectric.buildActivity(PaywallActivity::class.java, intent).setup().get()
	}

	@Test
	fun paywallAsksForPricesAndBuyingFailsBecauseTheStoreIsUnavailable() {
		val paywall = openPaywall()
		// Billing reports its purchases: the paywall asks the store for prices, which has none.
		EventBus.getDefault().postSticky(PurchasesLoadedEvent())
		idleUntil { paywall.findViewById<TextView>(R.id.label_purchased).text == paywall.getString(R.string.loading) }
		assertEquals(paywall.getString(R.string.loading), paywall.findViewById<TextView>(R.id.label_purchased).text)
		assertEquals(paywall.getString(R.string.loading), paywall.findViewById<TextView>(R.id.label_free).text)

		paywall.findViewById<View>(R.id.premium).performClick()
		idle()
		assertTrue(ShadowToast.showedToast(paywall.getString(R.string.error)))
		assertFalse(BillingManager.isPremium())

		// After 2 s one of the arrows shows; it closes the paywall.
		idle(2000)
		val arrow = listOf(R.id.paywall_arrow_rare, R.id.paywall_arrow_common, R.id.paywall_arrow_epic)
			.map { paywall.findViewById<View>(it) }.single { it.visibility == View.VISIBLE }
		arrow.performClick()
		assertTrue(paywall.isFinishing)
	}

	@Test
	fun knownPricesFillTheLabels() {
		BillingManager.monthlyPrice = "2.99"
		BillingManager.yearlyPrice = "19.99"
		try {
			val paywall = openPaywall()
			EventBus.getDefault().postSticky(PurchasesLoadedEvent())
			idle()
			assertEquals("2.99/month purchased".replace("month", paywall.getString(R.string.month))
				.replace("purchased", paywall.getString(R.string.label_purchased)),
				paywall.findViewById<TextView>(R.id.label_purchased).text)
			paywall.findViewById<View>(R.id.paywall_close).performClick()
			assertTrue(paywall.isFinishing)
		} finally {
			BillingManager.monthlyPrice = ""
			BillingManager.yearlyPrice = ""
		}
	}

	@Test
	fun paywallClosesAtOnceForAPremiumUserOnly() {
		BillingManager.purchased = true
		try {
			assertTrue(openPaywall().isFinishing)
		} finally {
			BillingManager.purchased = false
		}
		assertFalse(openPaywall().isFinishing)
	}

	@Test
	fun upgradeInTheDrawerTriesTheLifetimePurchaseWhichTheStoreRefuses() {
		main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_view_upgrade, 0)
		idleUntil { ShadowToast.getTextOfLatestToast() != null }
		assertTrue(ShadowToast.showedToast(main.getString(R.string.error)))
		assertFalse(BillingManager.isPremium())
	}

	@Test
	fun theUnavailableStoreLeavesBillingLoadedAndRestoringFindsNoPurchase() {
		// At start the store answered that it is unavailable: nothing is owned, billing is loaded.
		assertTrue(BillingManager.loaded)
		assertFalse(BillingManager.isPremium())
		// Once the store is reached, the purchases are restored: a stale flag goes, none is found.
		BillingManager.subscribed = true
		BillingManager.loaded = false
		connection.ConnectionCallback(main.application).onSetupFinished(client.StoreClient.OK)
		assertFalse(BillingManager.isPremium())
		assertTrue(BillingManager.loaded)
	}

	@Test
	fun anInstalledQueueIsShownOnTheMainScreen() {
		PlaybackQueue.playlist = Playlist().apply { tracks.add(Track(title = "Queued song", urlId = "JAT_1")) }
		Options.playlistPosition = 0
		try {
			ActionRunnable(1).run()
			idle()
			assertEquals("Queued song", main.findViewById<TextView>(R.id.player_title).text)
		} finally {
			PlaybackQueue.playlist = Playlist()
		}
	}

	@Test
	fun anInterstitialLoadsNoAdAndTheWaterfallEndsAtThePaywall() {
		// Consent (UMP stand-in) allows no ad request: the ad step starts no load.
		app.ads.AppUtils.showConsentIfNeeded(main)
		assertFalse(main.adCommon.isAdReady())
		// Online, with AdMob in the ad order: its load gets no ad and the waterfall goes on to the paywall.
		val manager = main.getSystemService(android.net.ConnectivityManager::class.java)
		val caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
		shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
		shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, caps)
		generateSequence { shadowOf(main).nextStartedActivity }.count()
		main.adCommon.parseOrder(listOf("aunit"))
		main.adCommon.showNext(main)
		idle()
		assertFalse(main.adCommon.isAdReady())
		val started = generateSequence { shadowOf(main).nextStartedActivity }.toList()
		assertEquals("failed_launch_ad", started.single { it.component?.className == PaywallActivity::class.java.name }.getStringExtra("source"))
	}

	@Test
	fun aPushMessageWithAnImageShowsANotificationWhoseTapRunsItsAction() {
		// A 1x1 PNG on the device stands for the message's image.
		val png = File(main.cacheDir, "push.png")
		png.writeBytes(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0))
		val service = Robolectric.setupService(PushFcmService::class.java)
		service.onMessageReceived(RemoteMessage(Bundle().apply {
			putString("title", "New playlist"); putString("message", "Songs for today")
			putString("thumbnail_url", png.path); putString("open_url", "https://example.org/list")
		}))
		val manager = main.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
		idleUntil { shadowOf(manager).getNotification(10) != null }
		val notification = shadowOf(manager).getNotification(10)!!
		assertEquals("New playlist", shadowOf(notification).contentTitle)
		assertEquals("Songs for today", shadowOf(notification).contentText)

		// The tap opens the main screen with the message's action, which runs after the paywall.
		controller.newIntent(shadowOf(notification.contentIntent).savedIntent)
		idle()
		val started = generateSequence { shadowOf(main).nextStartedActivity }.toList()
		assertEquals("push", started.first { it.component?.className == PaywallActivity::class.java.name }.getStringExtra("source"))
		assertTrue(started.any { it.action == Intent.ACTION_VIEW && it.dataString == "https://example.org/list" })
		// A second message while the service lives shows its own text.
		service.onMessageReceived(RemoteMessage(Bundle().apply {
			putString("title", "Another"); putString("message", "More songs")
			putString("thumbnail_url", png.path); putString("open_url", "https://example.org/more")
		}))
		idleUntil { shadowOf(shadowOf(manager).getNotification(10)!!).contentTitle == "Another" }
		assertEquals("More songs", shadowOf(shadowOf(manager).getNotification(10)!!).contentText)
	}

	@Test
	fun oldOrMessageLessPushesShowNothing() {
		val service = Robolectric.setupService(PushFcmService::class.java)
		service.onMessageReceived(RemoteMessage(Bundle().apply { putString("title", "No text") }))
		service.onMessageReceived(RemoteMessage(Bundle().apply { putString("message", "Old"); putString("version", "299") }))
		assertEquals(null, service.notificationBuilder)
	}
}
