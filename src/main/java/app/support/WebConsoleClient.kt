/*
 * Swallows WebView console messages. Returning true marks each one as handled, so the default
 * logging is skipped.
 */
package app.support

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

class WebConsoleClient : WebChromeClient() {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        consoleMessage.message()
        return true
    }
}
