/*
 * Shows song lyrics in a WebView, choosing between a Google lyrics query and the azLyricsUrl
 * passed in the launching intent. onCreate reads the extras, registers itself on the shared
 * MainActivity and calls setupViews. setupViews binds the buttons, shows a progress dialog and
 * loads the first page through loadLyricsUrl. When a page finishes, the companion onPageLoaded
 * decides whether the lyrics button shows and whether a Google Translate page is open, then
 * updateButtonText relabels the button. onDestroy unregisters from MainActivity and clears the
 * views, the dialog and most URL state.
 */
package com.at.lyrics

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import app.util2.AppHelpers.logAnalyticsEvent as logFirebaseEvent
import app.artist.Track
import app.billing.BillingManager
import app.callbacks.ContextItemClickCallback
import app.home.adapter.ActionClickListener
import app.lyrics.LyricsClickListener
import app.lyrics.LyricsWebViewClient
import app.main.handlers.PlaybackQueue
import app.support.LocaleHelper
import app.support.applyCurrentTheme
import app.support.AppUtils2.applyInsetPaddingToViews as applyViewPadding
import app.support.AppUtils.configureWebView
import app.support.dismissDialogSafely
import app.support.AppUtils2.hideView
import app.support.SdkChecks.isAtLeastApi26
import app.support.AppUtils.isContextAlive
import app.support.setupToolbar
import app.ui.DialogUtils
import app.ui.LocalizedAppCompatActivity
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import java.util.Locale

class LyricsActivity : LocalizedAppCompatActivity() {
    /**
     * Main activity
     */
    var mainActivity: MainActivity? = null

    /**
     * Pending url
     */
    @JvmField
    var pendingUrl: String? = null

    /**
     * Google lyrics flag
     */
    @JvmField
    var googleLyricsAvailable = false

    /**
     * Webview, progress dialog
     */
    var webView: WebViewWithContextClickListener? = null
    /**
     * Created and shown in setupViews. onDestroy dismisses it through dismissDialogSafely before
     * dropping the reference.
     */
    var progressDialog: ProgressDialog? = null

    /**
     * Is translating flag
     */
    var isTranslating = false
    /**
     * Hidden in setupViews, then set visible or invisible by onPageLoaded once a page loads.
     */
    var lyricsButton: Button? = null
    /**
     * True from onCreate or onResume until onPause or onDestroy.
     */
    var isActive = false
    /**
     * Cleared by the first onPageLoaded call that gets past its liveness check.
     */
    var firstLoad = true

    /**
     * Current url
     */
    var currentUrl = ""

    /**
     * Az lyrics url
     */
    @JvmField
    var azLyricsUrl = ""

    /**
     * Google lyrics query
     */
    @JvmField
    var googleLyricsQuery = ""

    /**
     * Language code
     */
    @JvmField
    var languageCode = ""

    /**
     * Track settings
     */
    var settings = Track()

    /**
     * Load lyrics url
     */
    fun loadLyricsUrl(url: String) {
        // Asking for the URL already held in currentUrl does nothing, so repeated calls with one
        // URL load it once. onDestroy resets currentUrl to empty.
        if (webView != null && url != currentUrl) {
            isContextAlive(mainActivity)
            if (webView != null) {
                val settings = webView!!.settings
                // JavaScript is switched on before configureWebView runs and before the page
                // loads.
                settings?.javaScriptEnabled = true
            }
            configureWebView(webView)
            if (webView != null) {
                webView!!.loadUrl(url)
            }
            // Recorded right after loadUrl is issued, so the duplicate check compares against the
            // last requested page.
            currentUrl = url
        }
    }

    /**
     * Update button text
     */
    fun updateButtonText(context: Context?) {
        // Only whether Options.languageCodeLyrics is non-blank matters here. The language that is
        // shown comes from this activity's languageCode.
        val translateOptions = Options.languageCodeLyrics.isNotBlank()

        // text
        val text = if (isTranslating) {
            // There are three cases. When not translating, the label is one fixed string. When
            // translating with no language option set, it is another string. When translating with
            // the option set, it is languageCode's display name in the current app locale, e.g.
            // "fr" under an English locale gives "French". A null context or locale yields an
            // empty label.
            if (!translateOptions) "${context?.getString(2131886798) ?: ""}"
            else LocaleHelper.currentLocale?.let { Locale(languageCode).getDisplayLanguage(it) } ?: ""
        } else {
            "${context?.getString(2131887541) ?: ""}"
        }
        // update text
        lyricsButton?.text = text
    }

    /**
     * Setup views
     */
    fun setupViews() {
        // Logged before the liveness check, so the launch is recorded even when setup stops early.
        logFirebaseEvent(
            "lyrics_launch",
            arrayOf(
                arrayOf("azLyricsUrl", azLyricsUrl),
                arrayOf("googleLyricsQuery", googleLyricsQuery),
                arrayOf("googleLyricsAvailable", googleLyricsAvailable.toString())
            )
        )
        // Returning here leaves webView and the buttons unbound, so later loadLyricsUrl and
        // onPageLoaded calls skip their view work.
        if (!isContextAlive(mainActivity)) {
            return
        }

        // lyrics button
        lyricsButton = findViewById(R.id.lyrics_search_button)
        // Kept hidden until onPageLoaded knows which kind of page is showing.
        lyricsButton?.let { hideView(it) }

        findViewById<Button>(2131362417).setOnClickListener(ActionClickListener(8))

        val prevButton = findViewById<Button>(R.id.lyrics_back_skip_prev_button)
        val nextButton = findViewById<Button>(R.id.lyrics_skip_next_button)
        webView = findViewById(R.id.lyrics_web_view)

        configureWebView(webView)

        webView?.contextItemClickCallback = ContextItemClickCallback(this, 12)

        // web view client
        webView?.webViewClient = LyricsWebViewClient(this)
        // The previous button always gets the string plus " 1". The next button gets " 2", is made
        // visible and gets a listener only when azLyricsUrl is set.
        prevButton.text = (mainActivity?.getString(2131886830) ?: "") + " 1"
        if (azLyricsUrl.isNotBlank()) {
            nextButton.text = (mainActivity?.getString(2131886830) ?: "") + " 2"
            nextButton.visibility = View.VISIBLE
            nextButton.setOnClickListener(LyricsClickListener(this, 0))
        }

        // Show progress dialog
        progressDialog = ProgressDialog(mainActivity)
        // The dialog uses mainActivity as its context, and onDestroy dismisses it.
        progressDialog?.setMessage(mainActivity?.getString(2131886814) ?: "")
        progressDialog?.show()

        // button layout
        lyricsButton?.setWidth(350)
        // setWidth takes pixels. With one line and an end ellipsis, a long language name is cut
        // off rather than wrapped.
        lyricsButton?.maxLines = 1
        lyricsButton?.ellipsize = TextUtils.TruncateAt.END

        // listeners
        lyricsButton?.setOnClickListener(LyricsClickListener(this, 1))
        prevButton.setOnClickListener(LyricsClickListener(this, 2))

        // Load page
        if (googleLyricsAvailable) {
            // Load priority: googleLyricsAvailable picks googleLyricsQuery, otherwise a non-blank
            // azLyricsUrl, otherwise googleLyricsQuery again. E.g. with the flag false and
            // azLyricsUrl set, azLyricsUrl loads.
            loadLyricsUrl(googleLyricsQuery)
        } else if (azLyricsUrl.isNotBlank()) {
            loadLyricsUrl(azLyricsUrl)
        } else {
            loadLyricsUrl(googleLyricsQuery)
        }
    }

    /**
     * On back pressed listener
     */
    override fun onBackPressed() {
        // The activity finishes first. Then, on API 26+ with Options.pip on, an alive MainActivity
        // in picture-in-picture mode is brought back by starting it in a new task.
        super.onBackPressed()
        if (isAtLeastApi26() && Options.pip) {
            // get main activity
            val mainActivity = BaseApplication.mainActivity
            if (mainActivity != null) {
                if (isContextAlive(mainActivity) && isAtLeastApi26() && mainActivity.isInPictureInPictureMode) {
                    val mainActivityIntent = Intent(this, MainActivity::class.java)
                    mainActivityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(mainActivityIntent)
                }
            }
        }
    }

    /**
     * On create
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before setContentView so the layout inflates with it.
        applyCurrentTheme(this)

        setContentView(2131558432)
        applyViewPadding(*arrayOf(findViewById<View>(R.id.coordinatorLayout)))

        // Toolbar
        setupToolbar(this)

        // get intent settings
        val intent = intent
        // Missing extras become empty strings or false, which setupViews treats as absent URLs.
        settings = PlaybackQueue.currentTrack
        azLyricsUrl = intent.getStringExtra("azLyricsUrl") ?: ""
        googleLyricsQuery = intent.getStringExtra("googleLyricsQuery") ?: ""
        googleLyricsAvailable = intent.getBooleanExtra("googleLyricsAvailable", false)

        mainActivity = BaseApplication.mainActivity

        // main activity variable
        isActive = true
        // This instance is registered on MainActivity only when it is alive. setupViews runs in
        // every branch, premium or not.
        if (isContextAlive(BaseApplication.mainActivity)) {
            BaseApplication.mainActivity?.lyricsActivity = this
            if (!BillingManager.isPremium()) {
                setupViews()
            } else {
                setupViews()
            }
        } else {
            setupViews()
        }
    }

    /**
     * On destroy
     */
    public override fun onDestroy() {
        // Unregisters first, then drops the view and dialog references. The dialog is dismissed
        // before its reference is cleared.
        if (isContextAlive(BaseApplication.mainActivity)) {
            BaseApplication.mainActivity?.lyricsActivity = null
        }
        isActive = false
        webView = null
        dismissDialogSafely(progressDialog)
        mainActivity = null
        currentUrl = ""
        pendingUrl = null
        progressDialog = null
        azLyricsUrl = ""
        isTranslating = false
        lyricsButton = null
        super.onDestroy()
    }

    /**
     * On pause
     */
    override fun onPause() {
        super.onPause()
        isActive = false
    }

    override fun onResume() {
        super.onResume()
        // main activity variable
        isActive = true
        // The flag is cleared before showing, so the explanation dialog appears once each time the
        // flag is set.
        if (Options.importLyricsExplanation) {
            Options.importLyricsExplanation = false
            DialogUtils.showSingleActionDialog(this, getString(2131886760), 250)
        }
    }

    companion object {
        /**
         * On page loaded
         */
        fun onPageLoaded(activity: LyricsActivity, url: String) {
            // The early exit checks the global MainActivity, while the button update below checks
            // the activity's own mainActivity field.
            val mainActivity = BaseApplication.mainActivity
            if (!isContextAlive(mainActivity)) {
                return
            }
            if (activity.firstLoad) {
                activity.firstLoad = false
            }

            // check for google translate url
            activity.isTranslating = false
            if (isContextAlive(activity.mainActivity) && activity.lyricsButton != null) {
                // Visible when azLyricsUrl is set, or the page is neither a Google search nor a
                // translate page, or it is a translate page. E.g. an empty azLyricsUrl on a
                // google.com search page gives INVISIBLE, which keeps the button's layout space.
                val visible = activity.azLyricsUrl.isNotBlank() ||
                        isExternalLyricsUrl(url) ||
                        url.contains("translate.google")

                activity.lyricsButton?.visibility =
                    if (visible)
                        View.VISIBLE
                    else
                        View.INVISIBLE

                // A translate page switches the label to the language name via updateButtonText.
                activity.isTranslating = url.contains("translate.google")
                activity.updateButtonText(activity.mainActivity)
            }
        }

        /**
         * True if the url is neither a google search nor a google translate page
         */
        fun isExternalLyricsUrl(url: String?): Boolean = url != null &&
                url.isNotBlank() &&
                !url.contains("google.com") &&
                !url.contains("translate.google")
    }
}
