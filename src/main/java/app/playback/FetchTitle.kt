/*
 * Downloads a page and takes the text between its first title tags, searching without regard to
 * case. It then cleans that text and shows it on the activity.
 */
package app.playback

import app.fetch.HtmlScraper
import app.support.AppUtils2
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchTitle(url:String, activity: MainActivity){

    val content = AppUtils2.getCommonCatalog().fetchAsync(url)

    var title = ""
    val tag = "<title>"
    val posStart: Int = content.indexOf(tag,0,false)
    if (posStart >= 0) {
        val posEnd: Int = content.indexOf("</title>",posStart,false)
        // If the closing tag is missing, the title stays empty and nothing is shown.
        if (posEnd >= 0) title = content.substring((posStart + tag.length),posEnd).toString()
    }
    // remove the configured text from the page title and turn dashes into spaces
    if(title.length>0) title = if(title.length>0) title.replace(HtmlScraper.strippedTitlePart.value,"",false).replace("-"," ",false).trim().toString() else ""

    // The title is set on the main thread, and an empty result leaves the current title unchanged.
    if(title.length>0) withContext(Dispatchers.Main) { activity.setPageTitle(title) }

}
