/*
 * Runs a waterfall of interstitial ad networks. parseOrder turns AppConstants.adOrder into a list
 * of network letters and unit ids. showNext advances orderIndex one step and requests a load from
 * that network. The load callbacks either report success through onLoaded or, as
 * InterstitialLoadCallback does, call logFailure, which calls showNext again for the next network.
 * show later walks the whole order and displays the first ready ad, gated by canShow's minimum
 * interval. The loaded ads and loading flags live on the instance, while lastShownTime, adShowing
 * and app.ads.AppUtils.isInterstitialShowing are shared by all instances; running past the end of
 * the order opens the paywall.
 */
package app.ads

import app.billing.BillingManager
import app.support.AppUtils
import app.support.AppUtils2
import app.support.SystemUtils
import com.applovin.mediation.ads.MaxInterstitialAd
import com.at.BaseApplication
import com.at.MainActivity
import com.at.components.options.Options
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsShowOptions
import core.ActionLambda
import app.main.handlers.AppContextHolder
import app.main.handlers.AppConstants
import app.main.handlers.CrashReporter
import app.main.handlers.PlaybackQueue
import fullscreen.FullScreenCallback
import app.playlist2.ConfirmAction
import app.subtitles.MaxAdListener
import ordering.SwapPreference
import app.playlist.UnityAdState
import java.util.Collections

/**
 * onLoaded is invoked by InterstitialLoadCallback when an AdMob ad arrives, and onClosed by
 * onDismissed when the showing flag was set.
 */
class InterstitialAdManager(@JvmField val onLoaded: ActionLambda, @JvmField val onClosed: ActionLambda) {

    /**
     * Reported as the "request" parameter on impression, click and failure events.
     */
    @JvmField
    var requestCount: Int = 0
    @JvmField
    var maxInterstitial: MaxInterstitialAd? = null
    /**
     * Set before a MAX load starts; while it is true, showNext does not create or load a second
     * MAX ad.
     */
    @JvmField
    var maxLoading: Boolean = false
    /**
     * Set by InterstitialLoadCallback on success and cleared on failure; non-null means show can
     * display it.
     */
    @JvmField
    var admobAd: InterstitialAd? = null
    /**
     * True between InterstitialAd.load and its callback, so a second AdMob request is not started
     * meanwhile.
     */
    @JvmField
    var admobLoading: Boolean = false
    /**
     * Makes the "o" step act only once per manager.
     */
    @JvmField
    var overlayShown: Boolean = false
    /**
     * Stays null until loadUnity creates it; its loaded flag decides whether Unity counts as
     * ready.
     */
    @JvmField
    var unityState: UnityAdState? = null
    /**
     * Unit ids are taken from the text after each entry's first letter in parseOrder.
     */
    @JvmField
    var admobId: String = ""
    @JvmField
    var maxId: String = ""
    @JvmField
    var unityId: String = ""
    /**
     * Sent with impression and failure events; it defaults to "launch".
     */
    @JvmField
    var trigger: String = "launch"
    @JvmField
    var order = ArrayList<String>()
    /**
     * Starts at -1 so that the pre-increment in showNext reaches index 0 on the first call.
     */
    @JvmField
    var orderIndex: Int = -1

    init {
        // Order and ids must exist before the first showNext call.
        parseOrder(AppConstants.adOrder)
    }

    /**
     * Parses the ad order entries; the first letter names the network, the rest is its unit id.
     */
    fun parseOrder(elements: List<String>) {
        // Built in a local list and assigned at the end, so the field is replaced whole.
        val order = ArrayList<String>()
        var swap = false
        for (entry in elements) {
            // Skipping blank entries also keeps substring(1) from throwing on an empty string.
            if (entry.isBlank())
                continue
            // For example, "xabc" gives the network "x" with the id "abc".
            val id = entry.substring(1)
            when {
                // "_r2" is a flag, not a network, and adds nothing to the order. A repeated letter
                // overwrites the id and appends the network again, so it is tried twice with the
                // last id.
                entry == "_r2" -> swap = true
                entry.startsWith("a") -> {
                    admobId = id
                    order.add("a")
                }
                entry.startsWith("o") -> order.add("o")
                entry.startsWith("x") -> {
                    maxId = id
                    order.add("x")
                }
                entry.startsWith("u") -> {
                    unityId = id
                    order.add("u")
                }
                // "v" entries, and entries with any unlisted first letter, are accepted but
                // ignored.
                entry.startsWith("v") -> {
                }
            }
        }
        if (swap) {
            // For example, entries "x1", "a2", "_r2" give [x, a], which becomes [a, x] when the
            // preference says to swap; at least two networks are needed.
            if (SwapPreference.instance.shouldSwap() && order.size > 1)
                Collections.swap(order, 0, 1)
        }
        this.order = order
    }

    fun checkOrderEntry(index: Int) {
        val entry = order.getOrNull(index)
        when (entry) {
            "a" -> {
            }
            "o" -> {
            }
            "u" -> {
            }
            "x" -> {
            }
        }
    }

    fun checkMaxReady() {
        maxInterstitial?.isReady
    }

    /**
     * True if any network holds an ad, whatever the order: a ready MAX ad, any AdMob ad, or a
     * loaded Unity state.
     */
    fun isAdReady(): Boolean {
        val max = maxInterstitial
        if ((max == null || !max.isReady) && admobAd == null) {
            val state = unityState
            if (state == null || !state.loaded) {
                return false
            }
        }
        return true
    }

    /**
     * Requests the next network in the ad order; once the order is exhausted the paywall is shown.
     */
    fun showNext(activity: MainActivity) {
        // For example, with order [a, x], the first call tries "a", a failure moves to "x", and
        // the next failure reaches index 2, which opens the paywall.
        if (++orderIndex < order.size) {
            checkOrderEntry(orderIndex)
            when (order[orderIndex]) {
                "a" -> {
                    // If an AdMob ad is already held, nothing is requested and the chain rests
                    // here.
                    if (admobAd == null) {
                        if (AppUtils.isContextAlive(activity) && !isBlocked(activity) && !admobLoading) {
                            admobLoading = true
                            if (admobAd == null) {
                                val adUnitId = admobId
                                // the ad networks instance is created lazily on first access
                                AdNetworks.instance
                                val adRequest = AdRequest.Builder().build()
                                // The callback receives this manager and the activity so that a
                                // failure can continue the waterfall through logFailure.
                                InterstitialAd.load(activity, adUnitId, adRequest, InterstitialLoadCallback(this, activity))
                            } else {
                                showNext(activity)
                            }
                        }
                    }
                }
                "o" -> {
                    // No load is requested here and showNext is not called, so nothing advances
                    // the index past this entry.
                    if (AppUtils.isContextAlive(BaseApplication.mainActivity) && !isBlocked(activity) && !overlayShown) {
                        overlayShown = true
                        BaseApplication.mainActivity?.applicationContext
                    }
                }
                "u" -> {
                    val state = unityState
                    if (state == null || !state.loaded) {
                        if (AppUtils.isContextAlive(activity) && !isBlocked(activity)) {
                            if (unityState == null) {
                                AdNetworks.instance
                                if (!UnityAds.isInitialized()) {
                                    // Unity ads can only be requested after the SDK is initialized
                                    AdNetworks.instance
                                    val onInitialized = ConfirmAction(3, this, activity)
                                    // Returns right after starting initialization; the rest of
                                    // this step is left to the UnityInitListener callback.
                                    UnityAds.initialize(activity, AppConstants.unityGameId, AppContextHolder.unityTestMode, UnityInitListener(onInitialized))
                                    return
                                }
                            }
                            // The first pass creates the state through reload=true; later passes
                            // reuse the existing state.
                            if (unityState == null) {
                                loadUnity(activity, true)
                            } else {
                                loadUnity(activity, false)
                            }
                        }
                    }
                }
                "x" -> {
                    val max = maxInterstitial
                    if (max == null || !max.isReady) {
                        if (AppUtils.isContextAlive(activity) && !isBlocked(activity)) {
                            // With an empty maxId and no ad, control reaches the else branch,
                            // finds no ad and moves on to the next network.
                            if (maxInterstitial == null && maxId.length > 0) {
                                if (!maxLoading) {
                                    maxLoading = true
                                    if (maxInterstitial == null) {
                                        // If construction throws, maxInterstitial stays null, so
                                        // the check below falls through to showNext.
                                        try {
                                            val ad = MaxInterstitialAd(maxId, activity)
                                            maxInterstitial = ad
                                            ad.setListener(MaxAdListener(4, this, activity))
                                        } catch (ex: Exception) {
                                            CrashReporter.recordException(ex)
                                        }
                                    }
                                    val loaded = maxInterstitial
                                    if (loaded != null && maxLoading)
                                        loaded.loadAd()
                                    else
                                        showNext(activity)
                                }
                            } else {
                                // An existing MAX ad that is not ready is reloaded only while
                                // maxLoading is still set; otherwise the next network is tried.
                                val loaded = maxInterstitial
                                if (loaded != null && maxLoading)
                                    loaded.loadAd()
                                else
                                    showNext(activity)
                            }
                        }
                    }
                }
            }
        } else {
            // Every network has been tried, so adShowing is cleared and the paywall opens with the
            // "failed_launch_ad" source.
            adShowing = false
            CrashReporter.showPaywall(activity, "failed_launch_ad", false, true)
        }
    }

    /**
     * reload creates the state only when none exists. Without a state, or with the SDK not yet
     * initialized, the step is skipped and showNext tries the next network.
     */
    fun loadUnity(activity: MainActivity, reload: Boolean) {
        if (reload && unityState == null) {
            unityState = UnityAdState()
        }
        if (unityState != null) {
            AdNetworks.instance
            if (UnityAds.isInitialized()) {
                UnityAds.load(unityId, PageChangeListener(this, activity))
                return
            }
        }
        showNext(activity)
    }

    /**
     * Shows the first ready ad in the ad order; returns true if one was shown.
     */
    fun show(activity: MainActivity): Boolean {
        // Premium users never get an interstitial.
        if (BillingManager.isPremium()) {
            return false
        }
        if (AppUtils.isContextAlive(activity) && SystemUtils.isActivityResumed) {
            checkOrderEntry(orderIndex)
            // Walks the full order from its start, independent of orderIndex, so the first listed
            // network with a ready ad wins.
            for (entry in order) {
                when (entry) {
                    "a" -> {
                        // canShow is checked last because it has side effects: it stamps
                        // lastShownTime, pauses playback and sets the showing flag. It therefore
                        // runs only when an ad is actually available.
                        if (!SystemUtils.isActivityResumed || admobAd == null || !AppUtils.isContextAlive(BaseApplication.mainActivity) || !canShow()) {
                            continue
                        }
                        admobAd?.setFullScreenContentCallback(FullScreenCallback(this, 4))
                        val mainActivity = BaseApplication.mainActivity
                        if (mainActivity != null) {
                            admobAd?.show(mainActivity)
                        }
                        Firebase.analytics.logEvent("admob_common_impression") {
                            param("trigger", trigger)
                            param("request", requestCount.toString())
                        }
                    }
                    "o" -> {
                        // Overlay entries are never displayed here.
                        SystemUtils.isActivityResumed
                        continue
                    }
                    "u" -> {
                        if (!SystemUtils.isActivityResumed) {
                            continue
                        }
                        val state = unityState
                        if (state == null || !state.loaded || !canShow()) {
                            continue
                        }
                        UnityAds.show(activity, unityId, UnityAdsShowOptions(), StreamUtils(this, activity))
                    }
                    "x" -> {
                        if (!SystemUtils.isActivityResumed) {
                            continue
                        }
                        val max = maxInterstitial
                        if (max == null || !max.isReady || !AppUtils.isContextAlive(BaseApplication.mainActivity) || !canShow()) {
                            continue
                        }
                        maxInterstitial?.showAd()
                        Firebase.analytics.logEvent("max_common_impression") {
                            param("trigger", trigger)
                            param("request", requestCount.toString())
                        }
                    }
                    else -> continue
                }
                // Once set, adShowing stays true; otherwise it takes the playing state.
                if (!adShowing)
                    adShowing = PlaybackQueue.isPlaying
                // Only the first displayed ad counts; the loop does not go on to later networks.
                return true
            }
        }
        return false
    }

    companion object {
        /**
         * Milliseconds of the last call to canShow that passed the interval check.
         */
        @JvmField
        var lastShownTime: Long = 0
        @JvmField
        @Volatile
        var adShowing: Boolean = false

        @JvmStatic
        fun logClick(manager: InterstitialAdManager, source: String) {
            manager.checkMaxReady()
            Firebase.analytics.logEvent(source + "_common_click") {
                param("request", manager.requestCount.toString())
            }
        }

        @JvmStatic
        fun onDismissed(manager: InterstitialAdManager) {
            manager.checkMaxReady()
            if (app.ads.AppUtils.isInterstitialShowing) {
                manager.onClosed.invoke()
                adShowing = false
                app.ads.AppUtils.isInterstitialShowing = false
            }
        }

        @JvmStatic
        fun logFailure(manager: InterstitialAdManager, activity: MainActivity, source: String, errorMessage: String) {
            manager.checkMaxReady()
            // Cleared before the next network is requested.
            app.ads.AppUtils.isInterstitialShowing = false
            // Falls through to the next network in the order
            manager.showNext(activity)
            Firebase.analytics.logEvent(source + "_common_failure") {
                param("trigger", manager.trigger)
                param("request", manager.requestCount.toString())
                param("error", errorMessage)
            }
        }

        /**
         * Checks whether the minimum interval since the last interstitial has passed.
         */
        @JvmStatic
        fun canShow(): Boolean {
            val elapsed = System.currentTimeMillis() - lastShownTime
            val interval = AppConstants.adInterval
            var shown = false
            var result = elapsed > interval
            if (!AppUtils.isContextAlive(BaseApplication.mainActivity)) {
                result = false
            }
            if (result) {
                // The time is stamped before playback is touched, so another call within the
                // interval fails.
                lastShownTime = System.currentTimeMillis()
                val activity = BaseApplication.mainActivity
                if (activity != null) {
                    // A playing YouTube track is stopped when picture-in-picture is on and paused
                    // otherwise.
                    if (PlaybackQueue.resolveCurrentTrack().hasUrl() && PlaybackQueue.resolveCurrentTrack().isYoutube()) {
                        if (Options.pip)
                            PlaybackQueue.stop()
                        else
                            PlaybackQueue.pause(true)
                    }
                    activity.requestPortraitOrientation(true)
                    app.ads.AppUtils.isInterstitialShowing = true
                    shown = result
                }
            } else {
                AppUtils2.removeOverlayView(false)
                val intervalSeconds = interval / 1000
                val elapsedSeconds = elapsed / 1000
                shown = result
            }
            // The global showing flag ends up equal to the returned value.
            app.ads.AppUtils.isInterstitialShowing = shown
            return shown
        }

        @JvmStatic
        fun isBlocked(activity: MainActivity): Boolean {
            return !AppUtils.isNetworkAvailable(activity.applicationContext, false) || app.ads.AppUtils.isInterstitialShowing
        }
    }

}
