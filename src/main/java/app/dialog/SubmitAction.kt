/*
 * Turns a submit confirmation into one of two outcomes picked by kind: kind 0 gathers the track
 * fields and two checkbox states from the activity into a plain-text message and hands it, with
 * the chosen file, to an email share, while any other kind opens the terms-of-use page. Instances
 * are no-argument callbacks, so the caller passes no data and everything is read from the activity
 * at the moment of the call.
 */
package app.dialog

import android.widget.CheckBox
import com.at.R
import com.at.ui.submit.SubmitActivity
import app.util4.AppUtils as ShareUtils
import app.ui.DialogUtils
import app.support.AppConfig
import app.support.TimeUtils

class SubmitAction(
    private val activity: SubmitActivity,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // Without a picked file there is nothing to attach, so the email step is skipped
                // with no message.
                val uri = activity.imageUri ?: return
                val artistName = activity.summary
                val recordingTitle = activity.description
                val genre = activity.category
                val link = activity.contact
                val description = activity.location
                val explicitContent =
                    activity.findViewById<CheckBox>(R.id.cb_explicit).isChecked
                // Checkbox states are read straight from the views when invoked, so they reflect
                // what the user ticked at that moment.
                val remixCover = activity.findViewById<CheckBox>(R.id.cb_remixcover).isChecked
                val lyrics = activity.note
                // trimIndent drops the leading newline and the trailing whitespace-only line, and
                // since no other line is indented nothing else shifts. With both boxes ticked the
                // details line reads "Additional track details: [Remix/cover] [Explicit content]",
                // and with neither the tags are left out.
                ShareUtils.shareViaEmail(
                    activity, uri, (
                        "\nPlease add my music from the attached file to the Tunewave application and its social profiles.\n\n" +
                                "* Artist name: $artistName\n" +
                                "* Song title: $recordingTitle\n" +
                                "* Genre: $genre\n" +
                                "* Song links: $link\n" +
                                "* Description: $description\n\n" +
                                "I agree to the following:\n" +
                                "* I grant Tunewave (operated by Brightmoor Media Ltd.) a worldwide, non-exclusive license to use my track.\n" +
                                "* My track will be posted on YouTube channels operated by Brightmoor Media Ltd. and its affiliated partners.\n" +
                                "* My track will be made downloadable in the apps and social profiles operated by Brightmoor Media Ltd. and its affiliated partners.\n" +
                                "* I have read and accepted the Artist Upload Terms of Use (${AppConfig.TERMS_OF_USE}), Privacy Policy (${AppConfig.getSearchUrl()}/privacy-policy.html), and Terms of Use (${AppConfig.getSearchUrl()}/terms-of-use.html).\n" +
                                "* I confirm that I own the rights or have the necessary permissions to share this recording without infringing on anyone’s intellectual property, privacy, or other rights, including those of any co-producers, sampled artists, or rights holders of beats.\n\n" +
                                "* Additional track details:${if (remixCover) " [Remix/cover]" else ""}${if (explicitContent) " [Explicit content]" else ""} \n" +
                                "* Lyrics:\n$lyrics" +
                                "\n\n* App: echo v20250320\n" +
                                "* Submission date: ${TimeUtils.nowUtcString()}\n" +
                                "    "
                    ).trimIndent(), "Submit request"
                )
            }

            else -> {
                DialogUtils.openWebPage(activity, AppConfig.TERMS_OF_USE, true)
            }
        }
    }
}
