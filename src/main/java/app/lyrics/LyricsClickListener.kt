/*
 * Handles taps on the lyrics buttons, choosing by mode what the activity loads: 0 its azLyricsUrl,
 * 1 a translation, any other value the Google lyrics query. In mode 1, when isTranslating is false
 * a translation request is built from the saved or current language and loaded. When isTranslating
 * is set, a searchable language list opens instead, and its result goes to EditTextCallback.
 * Branches log an analytics event after starting their load or dialog.
 */
package app.lyrics

import android.view.View
import app.main.handlers.AppContextHolder
import app.playlist2.EditTextCallback
import app.support.AppUtils
import app.support.LocaleHelper
import app.support.capitalizeFirst
import app.support.showLanguageSelector
import app.ui.DialogUtils
import app.ui.dialog.TitleData
import app.util2.AppHelpers
import app.util2.PlayerSettings
import com.at.R
import com.at.components.options.Options
import com.at.lyrics.LyricsActivity
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent
import java.util.Locale

class LyricsClickListener(private val activity: LyricsActivity, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                activity.loadLyricsUrl(activity.azLyricsUrl)
                Firebase.analytics.logEvent("lyrics_second") {
                    param("azLyricsUrl", activity.azLyricsUrl)
                }
            }

            1 -> {
                // An external page already being viewed is translated as it is; otherwise the
                // azLyricsUrl page is used.
                val url = if (LyricsActivity.isExternalLyricsUrl(activity.currentUrl)) {
                    activity.currentUrl
                } else {
                    activity.azLyricsUrl
                }
                val context = activity.mainActivity
                // Because && binds tighter, this stops when the main activity is gone, or when the
                // URL is blank and a translation would be loaded. A blank URL is allowed in picker
                // mode, which loads nothing.
                if (!AppUtils.isContextAlive(context) || url.isBlank() && !activity.isTranslating) return
                if (!activity.isTranslating) {
                    activity.pendingUrl = url
                    // A stored lyrics language wins. A blank one falls back to the current
                    // locale's language, or to an empty code if no locale is set.
                    val languageCode = Options.languageCodeLyrics
                        .takeIf { it.isNotBlank() }
                        ?: LocaleHelper.currentLocale?.language.orEmpty()
                    activity.languageCode = languageCode
                    // For example, code de and page U give the buildUrl("") base followed by
                    // "de&u=" and then U, with U appended unencoded.
                    val query = AppUtils.buildUrl("") + activity.languageCode + "&u=" + url
                    activity.loadLyricsUrl(query)
                } else {
                    // Names are shown in the current UI language. The pairs of ISO code and
                    // display name are built once and cached on LocaleHelper for later taps.
                    val locale = Locale(LocaleHelper.currentLocale?.language.orEmpty())
                    if (LocaleHelper.cachedList.isEmpty()) {
                        LocaleHelper.cachedList = ArrayList()
                        Locale.getISOLanguages().forEach {
                            LocaleHelper.cachedList.add(
                                arrayOf(
                                    it,
                                    Locale(it).getDisplayLanguage(locale).capitalizeFirst()
                                )
                            )
                        }
                    }
                    // Each row's title is the display name and its second field the ISO code,
                    // sorted by title.
                    val titleList =
                        LocaleHelper.cachedList.map { TitleData(it[1], it[0]) }
                            .toMutableList()
                    if (titleList.size > 0) {
                        titleList.sortWith(compareBy { it.title })
                    }
                    val languageText = StringBuilder()
                        .append(activity.getString(R.string.select_language))
                        .append(": ")
                        .append(
                            LocaleHelper.currentLocale?.displayLanguage
                                ?.capitalizeFirst()
                        )
                        .toString()
                    // A header row naming the current language goes first, after sorting, with an
                    // empty code.
                    titleList.add(0, TitleData(languageText, ""))
                    if (titleList.isEmpty()) {
                        DialogUtils.showToast(activity, R.string.failed, 0)
                        return
                    }
                    val searchDialog = PlayerSettings.buildLanguageList(
                        titleList,
                        activity.mainActivity?.getString(R.string.search).orEmpty(),
                        activity.mainActivity?.getString(R.string.play_store_language)
                            .orEmpty(), false,
                        EditTextCallback(activity, 11)
                    )
                    showLanguageSelector(searchDialog, activity, "lang_selector_lyrics")
                }
                // selectLanguageMode records whether this tap opened the picker rather than
                // loading a translation.
                AppHelpers.logAnalyticsEvent(
                    "lyrics_translation",
                    arrayOf(
                        arrayOf("url", url),
                        arrayOf("selectLanguageMode", "" + activity.isTranslating)
                    )
                )
            }

            else -> {
                // Every mode other than 0 and 1 loads the Google lyrics query.
                activity.loadLyricsUrl(activity.googleLyricsQuery)
                AppHelpers.logAnalyticsEvent(
                    "lyrics_translation",
                    arrayOf(arrayOf("googleLyricsQuery", activity.googleLyricsQuery))
                )
            }
        }
    }
}
