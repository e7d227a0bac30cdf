/*
 * Turns a submit-dialog choice into an action chosen by kind. Kind 0 builds a plain-text request
 * from the fields entered on the activity and hands it, with the optional image, to
 * AppUtils.shareViaEmail. Kind 1 opens the terms-of-use page, and every other kind opens the
 * secondary page. SubmitRadioClickListener creates one instance for each of kinds 0, 1 and 2 and
 * passes them to the dialog's buttons.
 */
package app.dialog

import android.net.Uri
import app.support.TimeUtils
import app.support.AppConfig
import app.support.RegionUtils
import app.ui.DialogUtils
import app.util4.AppUtils
import com.at.ui.submit.SubmitRadioActivity
import com.at.R

/**
 * As a Function0<Unit>, an instance can be passed wherever a no-argument callback is expected, and
 * its kind is fixed when it is constructed.
 */
class SubmitRadioAction(activity: SubmitRadioActivity, kind: Int) : Function0<Unit>
{
    val kind = kind
    val activity = activity

    override fun invoke()
    {
        val activity = activity

        when (kind)
        {
            0 ->
            {
                // A picker closed without a pick leaves imageUri null; the request is shared without an image.
                val imageUri = activity.imageUri ?: Uri.EMPTY
                val name = activity.heading
                val stationName = activity.subheading
                val streamUrl = activity.details
                val website = activity.category
                val country = activity.location
                val city = activity.contact
                val genre = activity.note
                val description = activity.tags
                val privacyPolicyPrompt = RegionUtils.getStringOrEmpty(activity, R.string.submit_radio_privacy_policy_prompt)
                val privacyPolicyLink = AppConfig.getSearchUrl()
                val termsOfUseLink = AppConfig.getSearchUrl()
                val privacyPolicyText = RegionUtils.getStringOrEmpty(activity, R.string.submit_radio_privacy_policy)
                val currentUtcDate = TimeUtils.nowUtcString()

                // Each field follows a "*" bullet at column zero. The two link lines are indented
                // by four spaces, and each appends a fixed page path to the base URL read above.
                val content = "\nPlease include my radio station stream in the ATPlayer application.\n\n*" +
                    " Radio station name: " + stationName + "\n*" +
                    " Your name: " + name + "\n*" +
                    " Stream URL: " + streamUrl + "\n*" +
                    " Genre: " + genre + "\n*" +
                    " Description: " + description + "\n*" +
                    " Country: " + country + "\n*" +
                    " City: " + city + "\n*" +
                    " Website: " + website + "\n\n" +
                    "I agree to the following:\n*" +
                    " " + privacyPolicyPrompt + " \n    " +
                    privacyPolicyLink + "/privacy-policy.html \n    " +
                    termsOfUseLink + "/terms-of-use.html\n*" +
                    " " + privacyPolicyText + "\n\n*" +
                    " App: echo v20250320\n*" +
                    " Submission date: " + currentUtcDate + "\n    "

                // trimIndent drops the leading empty line and the trailing whitespace-only line.
                // Lines such as "Please include..." have no indent, so the minimum indent is zero
                // and the four-space link lines keep their spaces.
                val sanitized = content.trimIndent()

                AppUtils.shareViaEmail(activity, imageUri, sanitized, "Submit radio request")
            }
            1 -> DialogUtils.openWebPage(activity, AppConfig.TERMS_OF_USE, true)
            else -> DialogUtils.openSecondaryPage(activity)
        }
    }
}
