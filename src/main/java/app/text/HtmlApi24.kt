package app.text

import android.text.Html
import android.text.Spanned

/** Html.fromHtml with the API 24 flags. */
object HtmlApi24 {
    fun fromHtml(source: String): Spanned = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
}
