/*
 * Loads a page built from two bundled assets in a JavaScript-enabled WebView and suspends until
 * the page calls the "Android" bridge. The bridge's result (empty on error) goes with courseCode
 * to saveSong on the IO dispatcher; a timeout is only logged, and the finally block destroys the
 * WebView once it has been assigned.
 */
package app.lantenix

import android.content.Context
import android.util.Log
import android.webkit.WebView
import app.support.AppUtils
import app.support.WebConsoleClient
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

// Runs the generation page in a WebView and waits for its JavaScript bridge to report back.
internal suspend fun webViewRequest(
    context: Context,
    wsUrl: String,
    prompt: String,
    epCode: String,
    courseCode: String
) {
    val deferred = CompletableDeferred<String>()

    var webView: WebView? = null
    try {
        webView = WebView(context).apply {
            settings.javaScriptEnabled = true
            addJavascriptInterface(
                JsBridge(deferred),
                "Android"
            )

            // Every quoted "prompt" token in the decrypted script becomes the escaped prompt,
            // still inside its quotes.
            val wsVal = AppUtils.readEncryptedAsset(context, wsUrl).toString(
                Charsets.UTF_8
            ).replace("\"prompt\"", "\"${escapeJsString(prompt)}\"")

            val wsCode = if (epCode.isNotEmpty()) {
                wsVal.replace("\"ep\"", "\"$epCode\"")
            } else {
                wsVal
            }
            val changedHtml = AppUtils.readHtmlAsset(context).replace("method", wsCode)

            webChromeClient = WebConsoleClient()
            loadData(changedHtml, "text/html", "UTF-8")
        }

        // After 120 seconds this throws, so saveSong is skipped.
        val result = withTimeout(120_000L) { deferred.await() }

        withContext(Dispatchers.IO) {
            saveSong(result, courseCode)
        }
    } catch (e: TimeoutCancellationException) {
        Log.d("GEN_TAG", e.toString())
    } finally {
        webView?.destroy()
    }
}

private fun escapeJsString(value: String): String {
    val sb = StringBuilder(value.length)
    for (c in value) {
        if (c == '"' || c == '\\' || c == '\'' || c == '<' || c == '>' || c == '&' ||
            c == '%' || c == '#' || c < ' ' || c == '\u2028' || c == '\u2029'
        ) {
            sb.append("\\u").append(c.code.toString(16).padStart(4, '0'))
        } else {
            sb.append(c)
        }
    }
    return sb.toString()
}
