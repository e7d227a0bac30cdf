/*
 * Resolves a slug to a full permalink URL. The slug is put into the configured format, the
 * response is fetched, data.permalink is read from the JSON, and the result is joined onto the
 * permalink base URL.
 */
package app.fetch

import app.support.AppConfig
import app.support.AppUtils2
import app.util.StringUtils
import app.main.handlers.CrashReporter
import org.json.JSONException
import org.json.JSONObject

class PermalinkFetchTask(private val slug: String) {

  suspend fun run(): String {
    val url = String.format(
      AppConfig.permalinkUrlFormat.value,
      slug,
    )

    val result = AppUtils2.getCommonCatalog().fetchAsync(url)
    var permalink = ""

    // On a blank response or a JSON error, permalink stays empty and the base URL is still
    // returned. Errors are reported, not thrown.
    if (!result.isBlank()) {
      try {
        permalink = JSONObject(result)
          .getJSONObject("data")
          .getString("permalink")
      } catch (ex: JSONException) {
        CrashReporter.recordException(ex)
      }
    }

    return StringUtils.joinPath(
      AppConfig.permalinkBaseUrl.value,
      permalink,
    )
  }
}
