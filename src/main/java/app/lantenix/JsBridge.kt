package app.lantenix

import android.webkit.JavascriptInterface
import kotlinx.coroutines.CompletableDeferred

// Receives the page's result; an error completes with an empty string.
class JsBridge(private val deferred: CompletableDeferred<String>) {
    @JavascriptInterface
    fun success(url: String) {
        deferred.complete(url)
    }

    @JavascriptInterface
    fun error(message: String) {
        deferred.complete("")
    }
}
