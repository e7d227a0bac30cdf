/*
 * Intercepts WebView navigation. A URL starting with either YouTube host, compared
 * case-sensitively, sets the visible state to true, runs the callback and blocks the load by
 * returning true. Any other URL returns false and loads normally.
 */
package app.player.listeners

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.runtime.MutableState

/**
 * Listen to [WebView] url changes. If it detects a Youtube URL, stop the action
 */
class YoutubeUrlInterceptor(
    @JvmField val onUrlMatched: () -> Unit,
    @JvmField val visibleState: MutableState<Boolean?>
) :
    WebViewClient() {
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        val url = request.url.toString()
        return if (url.startsWith("https://m.youtube.com", false) || url.startsWith(
                "https://www.youtube.com",
                false
            )
        ) {
            // The state is set before the callback runs, so the callback already sees it as true.
            visibleState.value = true
            onUrlMatched.invoke()
            true
        } else {
            false
        }
    }
}
