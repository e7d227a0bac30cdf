/*
 * Shows a subscription paywall. onCreate builds the layout, wires the click and tap handlers,
 * loads a random promo image and the rewarded-ad image with Glide, and fills the price labels once
 * BillingManager has them. Taps on the two offer views set the firstImageSelected flag. That flag
 * picks the offer onImageClick buys, and updateSelectionBackground repaints both borders from it.
 * Prices arrive by one of two routes: directly in onCreate when BillingManager.loaded is already
 * true, or through a sticky PurchasesLoadedEvent delivered after onStart registers with EventBus.
 * The screen closes on resume once premium is active, and it restarts the app on a sticky
 * PremiumEvent.
 */
package com.at

import app.util2.AppHelpers
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.ExitState
import app.main.handlers.PaywallClickListener
import app.main.handlers.loadPaywall
import app.PaywallConfig
import app.PaywallImages
import app.PaywallState
import app.billing.BillingManager
import com.at.components.options.Options
import com.bumptech.glide.Glide
import com.google.android.gms.common.util.DeviceProperties
import events.PremiumEvent
import events.PurchasesLoadedEvent
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.dispatch.TaskRunnable
import app.support.AppUtils
import app.support.UiUtils
import app.ui.LocalizedAppCompatActivity
import screen.LockScreen
import support.ThemeUtils
import ui.Toasts
import util.Versions
import java.util.Locale
import kotlin.random.Random

/**
 * Paywall screen with two offers, a randomly picked promo image and a rewarded-ad entry. It closes
 * itself in onResume once BillingManager.isPremium() is true.
 */
class PaywallActivity : LocalizedAppCompatActivity() {

    /**
     * Index of the promo image picked in onCreate, from 0 to PaywallConfig.imageCount inclusive. A
     * value of 0 means the local spacer drawable. The index is also the suffix of the click event
     * name.
     */
    var imageIndex = 0
    /**
     * True means the first offer. It is passed to BillingManager.purchaseSubscription and drives
     * updateSelectionBackground.
     */
    var firstImageSelected = true
    /**
     * Bound to the main looper, so the delayed task posted in onCreate runs on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Buys the offer chosen by firstImageSelected. If the user is already premium, only a short
     * toast is shown and nothing is purchased or logged.
     */
    fun onImageClick() {
        if (BillingManager.isPremium()) {
            Toasts.showRes(this, R.string.reward_purchase_verification_invalid, Toast.LENGTH_SHORT)
            return
        }

        // Start the purchase for the selected offer.
        BillingManager.purchaseSubscription(firstImageSelected, this)
        // Example: with imageIndex 2 the logged event is paywall_click_image_2.
        AppHelpers.logEventSimple("paywall_click_image_$imageIndex")
    }

    /**
     * Exactly one of the two views gets audioworld_green_border. When firstImageSelected is true,
     * the first gets it and the second gets the background variant; when false, the reverse.
     */
    fun updateSelectionBackground() {
        val firstImage = findViewById<View>(R.id.first_image)
        val secondImage = findViewById<View>(R.id.second_image)
        // Show the active background only on the currently selected offer.
        firstImage.setBackgroundResource(if (firstImageSelected) R.drawable.audioworld_green_border else R.drawable.audioworld_background_green_border)
        secondImage.setBackgroundResource(if (!firstImageSelected) R.drawable.audioworld_green_border else R.drawable.audioworld_background_green_border)
    }

    /**
     * Only the monthly price is checked here: a non-empty monthly price is enough to fill the
     * labels now.
     */
    fun requestPrices() {
        if (BillingManager.monthlyPrice.isEmpty()) {
            // Prices are not known yet, fetch them in the background.
            lifecycleScope.launch(Dispatchers.IO) { loadPaywall() }
        } else {
            loadPurchaseStatus()
        }
    }

    /**
     * Fills the three price labels from BillingManager. Each price label falls back to the loading
     * text while its price string is empty, so this can run both before and after prices arrive.
     */
    fun loadPurchaseStatus() {
        val labelPurchased: String
        if (BillingManager.monthlyPrice.isNotEmpty()) {
            // Example: a monthly price of 2.99 gives "2.99/", then the month string, a space and
            // the purchased label.
            labelPurchased = String.format(
                "%s/%s %s",
                BillingManager.monthlyPrice, getString(R.string.month), getString(R.string.label_purchased)
            )
        } else {
            // Placeholder until the prices are known.
            labelPurchased = getString(R.string.loading)
        }
        val labelFree: String
        val v1 = findViewById<View>(R.id.label_purchased)
        (v1 as TextView).text = labelPurchased
        if (BillingManager.yearlyPrice.isNotEmpty()) {
            // Same pattern for the yearly price, with the subscription_lifetime string in the
            // middle slot.
            labelFree = String.format(
                "%s/%s %s",
                BillingManager.yearlyPrice, getString(R.string.subscription_lifetime), getString(R.string
                    .label_purchased)
            )
        } else {
            // Placeholder until the prices are known.
            labelFree = getString(R.string.loading)
        }
        // The saving label below uses the default locale. With savingsPercent 40 it reads the save
        // string followed by " 40%", because %% prints a literal percent sign.
        val v2 = findViewById<View>(R.id.label_free)
        (v2 as TextView).text = labelFree
        (findViewById<View>(R.id.label_saving) as TextView).text = String.format(Locale.getDefault(), "%s %d%%", getString(R.string.save), BillingManager.savingsPercent)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Phones are locked to portrait; tablets keep the default orientation.
        if (!DeviceProperties.isTablet(this))
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        ThemeUtils.applyCurrentTheme(this)
        setContentView(R.layout.activity_paywall)

        // When billing is not loaded yet, onEventPurchasesLoaded requests the prices later
        // instead.
        if (BillingManager.loaded) {
            requestPrices()
        }

        // Runs after 2000 ms (2 s). It is posted on the field handler, which is passed to
        // UiUtils.clear in onDestroy.
        handler.postDelayed(TaskRunnable(this, 8), 2000L)

        findViewById<View>(R.id.paywall_close).setOnClickListener { finish() }
        val rewardedAd = findViewById<ImageView>(R.id.rewarded_ad)
        // The rewarded ad, premium and link views go through PaywallClickListener with modes 1, 2
        // and 4. Close and the promo image are handled directly here.
        rewardedAd.setOnClickListener(PaywallClickListener(this, 1))
        findViewById<View>(R.id.premium).setOnClickListener(PaywallClickListener(this, 2))
        findViewById<View>(R.id.images).setOnClickListener { onImageClick() }
        findViewById<View>(R.id.link).setOnClickListener(PaywallClickListener(this, 4))

        findViewById<TextView>(R.id.label_details).setText(R.string.paywall_details)
        val firstImage = findViewById<View>(R.id.first_image)
        // A single tap on the first offer selects it and repaints both borders. The base class's
        // tap result is returned unchanged.
        val firstImageTouchListener = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                firstImageSelected = true
                updateSelectionBackground()
                return super.onSingleTapUp(e)
            }
        })
        // Every touch on the view is fed to the detector, and the listener returns the detector's
        // result.
        firstImage.setOnTouchListener { _, event -> firstImageTouchListener.onTouchEvent(event) }

        val secondImage = findViewById<View>(R.id.second_image)
        val secondImageTouchListener = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                firstImageSelected = false
                updateSelectionBackground()
                return super.onSingleTapUp(e)
            }
        })
        secondImage.setOnTouchListener { _, event -> secondImageTouchListener.onTouchEvent(event) }

        LockScreen.showWhenLocked(this)

        // nextInt's bound is exclusive, so the +1 makes imageCount itself reachable. Example: an
        // imageCount of 3 gives 0 to 3.
        imageIndex = Random.nextInt(PaywallConfig.imageCount.toInt() + 1)
        // Index 0 shows the spacer drawable. Otherwise the URL is imagesUrl plus the index, and
        // when a variant is set a coin flip may insert "<variant>s/" between them. Example:
        // variant 2, index 3 and a true flip give imagesUrl + "2s/3".
        val crop: Any = if (imageIndex == 0) R.drawable.spacer else PaywallImages.imagesUrl + (if (PaywallImages.variant != -1 && Random.nextBoolean()) "${PaywallImages.variant}s/" else "") + imageIndex
        if (AppUtils.isContextAlive(this)) {
            // A forcedImageRes other than -1 replaces the random image, but imageIndex keeps the
            // drawn value for click logging.
            val forcedImage = PaywallState.forcedImageRes
            // Neither image is stored in Glide's disk cache, and the spacer shows until loading
            // finishes.
            val glideParams = Glide
                    .with(this).load(if (forcedImage == -1) crop else forcedImage)
                    .placeholder(R.drawable.spacer)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .centerCrop()
            glideParams.into(findViewById<ImageView>(R.id.images))
            // The rewarded-ad image uses a 16:9 spacer placeholder with the same no-disk-cache,
            // center-crop setup.
            Glide.with(this).load(PaywallImages.adImage).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.spacer_16_9).centerCrop().into(rewardedAd)
        }
    }

    override fun onResume() {
        super.onResume()

        // Force exit from paywall if user bought subscription
        if (BillingManager.isPremium()) {
            // This check runs on every resume, including the first, so a premium user does not
            // stay on this screen.
            finish()
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        UiUtils.clear(handler)
        // Stamped with the current wall-clock time in milliseconds.
        PaywallConfig.lastClosedAt = System.currentTimeMillis()
    }

    /**
     * Returning false leaves the key unconsumed, so the system's default handling still runs
     * afterwards. With exitOnBack set, ExitState.exiting is raised before finish().
     */
    public override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (PaywallConfig.exitOnBack && keyCode == KeyEvent.KEYCODE_BACK) {
            ExitState.exiting = true
            finish()
            // On Oreo and newer with Options.pip set, a main activity that is alive and in
            // picture-in-picture mode is brought forward in a new task.
            if (Versions.atLeastOreo() && Options.pip) {
                val activity = BaseApplication.mainActivity
                if (activity != null
                        && AppUtils.isContextAlive(activity)
                        && Versions.atLeastOreo()
                        && activity.isInPictureInPictureMode) {
                    val goToMain = Intent(this, MainActivity::class.java)
                    goToMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(goToMain)
                }
            }
        }
        return false
    }

    /**
     * Sticky, so a PremiumEvent posted before registration is still delivered when onStart
     * registers. Removing it first keeps it from firing again on a later registration; then the
     * app is restarted.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventPurchaseTurnedOnPremium(event: PremiumEvent?) {
        EventBus.getDefault().removeStickyEvent(PremiumEvent::class.java)
        AppUtils.restartApp()
    }

    /**
     * The sticky event is removed for the same reason before prices are requested. This is the
     * route that fills prices when billing was not loaded in onCreate.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventPurchasesLoaded(event: PurchasesLoadedEvent?) {
        BillingManager.isPremium()
        EventBus.getDefault().removeStickyEvent(PurchasesLoadedEvent::class.java)
        requestPrices()
    }

    /**
     * Registration lasts from onStart to onStop, so the subscribers above only run while the
     * screen is started.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        const val CLICK_MODE_NONE = 0
    }
}
