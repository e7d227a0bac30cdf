/*
 * Reacts to the lyrics web view's page events. Each committed or finished page calls
 * LyricsActivity.onPageLoaded and dismisses the progress dialog, and URLs passed to
 * shouldOverrideUrlLoading become currentUrl. When a finished page is a Google Translate page, its
 * tl parameter is saved as the lyrics language.
 */
package app.lyrics

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import app.fetch.HtmlScraper
import app.storage.OptionsStore
import app.support.dismissDialogSafely
import com.at.components.options.Options
import com.at.lyrics.LyricsActivity

class LyricsWebViewClient(private val activity: LyricsActivity) : WebViewClient() {
    override fun onPageCommitVisible(view: WebView, url: String) {
        super.onPageCommitVisible(view, url)
        LyricsActivity.onPageLoaded(activity, url)
        // onPageLoaded and the dismissal run again in onPageFinished for the same page, so both
        // see repeat calls.
        dismissDialogSafely(activity.progressDialog)
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        if (url.contains("translate.google")) {
            // Example: "…&tl=fr&u=x" gives startIndex just past "&tl=", endIndex at the next "&"
            // and the code fr.
            val startIndex = HtmlScraper.indexAfterKeyword(0, url, "&tl=")
            var endIndex = if (startIndex > -1) url.indexOf("&", startIndex) else -1
            // the target language may be the last parameter of the URL
            if (endIndex < 0) endIndex = url.length
            val languageCode =
                (if (startIndex > -1) url.substring(startIndex, endIndex) else "")
            // Only a non-blank code that differs from the stored one is written, so the options
            // file is rewritten only on a change.
            if (!languageCode.isBlank() && Options.languageCodeLyrics != languageCode) {
                Options.languageCodeLyrics = languageCode
                activity.languageCode = languageCode
                OptionsStore.writeOptionsFile(activity)
            }
        }
        LyricsActivity.onPageLoaded(activity, url)
        dismissDialogSafely(activity.progressDialog)
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
    }

    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        activity.currentUrl = url
        // Returning false lets the web view load the URL itself; only currentUrl is recorded.
        return false
    }
}
