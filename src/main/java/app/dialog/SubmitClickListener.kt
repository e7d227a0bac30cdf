/*
 * Handles taps on the submission screen, with kind choosing the action. Kind 0 opens a system
 * chooser for a file of any type, kinds 1 to 6 open a text input dialog whose result a
 * SubmitFieldSetter writes back into the activity, and any other kind validates the form and then
 * shows a Compose confirmation dialog. The activity holds the shared state: dialogs prefill from
 * its fields and the final step reads them again.
 */
package app.dialog

import android.app.Dialog
import android.content.Intent
import android.view.View
import com.at.BaseApplication
import com.at.R
import com.at.ui.submit.SubmitActivity
import androidx.compose.runtime.internal.composableLambdaInstance
import app.ui.DialogUtils
import app.support.AppUtils
import app.support.AppUtils2
import app.support.MediaExtensions
import java.io.File
import java.util.Locale

class SubmitClickListener(
    private val activity: SubmitActivity,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val context = activity // Store reference locally
        when (kind) {
            0 -> {
                val intent =
                    Intent().setType("*/*").setAction(Intent.ACTION_GET_CONTENT)
                val i = Intent.createChooser(intent, context.getString(R.string.file_choose))
                // Launching only starts the picker; the selected file arrives later through
                // whatever callback pickLauncher was registered with.
                context.pickLauncher.launch(i)
            }

            // The SubmitFieldSetter number selects the field written back. The current value prefills
            // the dialog, and maxLength caps its input.
            1 -> DialogUtils.showInputDialog(
                context, R.string.artist_name, R.string.txt_cancel,
                SubmitFieldSetter(
                    context, 1
                ), 1, context.summary, 2, maxLength = 80
            )

            // The other fields follow the same pattern, each with its own setter number and length
            // cap, and the setter number need not equal this branch's kind, as here kind 2 writes
            // field 3.
            2 -> DialogUtils.showInputDialog(
                context, R.string.txt_title, R.string.txt_cancel,
                SubmitFieldSetter(
                    context, 3
                ), 1, context.description, 2, maxLength = 160
            )

            3 -> {
                // The genre dialog also attaches a suggestion adapter built from the application
                // context rather than the activity.
                DialogUtils.showInputDialog(
                    context,
                    R.string.genre,
                    R.string.txt_cancel,
                    SubmitFieldSetter(context, 2),
                    1,
                    context.category,
                    1,
                    maxLength = 80,
                    autoCompleteAdapter = DialogUtils.createOptionAdapter(BaseApplication.appContext)
                )
            }

            4 -> DialogUtils.showInputDialog(
                context, R.string.artist_links, R.string.txt_cancel,
                SubmitFieldSetter(
                    context, 5
                ), 4, context.location, 30, maxLength = 4000
            )

            5 -> DialogUtils.showInputDialog(
                context, R.string.txt_description, R.string.txt_cancel,
                SubmitFieldSetter(
                    context, 4
                ), 4, context.contact, 15, maxLength = 4000
            )

            6 -> DialogUtils.showInputDialog(
                context,
                R.string.lyrics,
                R.string.txt_cancel,
                SubmitFieldSetter(
                    context, 0
                ),
                10,
                context.note,
                0,
                maxLength = 8000
            )

            else -> {
                // Everything below runs only when AppUtils reports the activity as alive;
                // otherwise the tap does nothing.
                if (AppUtils.isContextAlive(context)) {
                    val cb_copyright = context.enabled
                    // Input checks run only while the flag is not set
                    if (!cb_copyright) {
                        // Checks run in a fixed order and stop at the first failure, so the user
                        // sees one toast per tap, for the earliest problem.
                        if (context.filePath.isBlank()) {
                            DialogUtils.showToastIfAvailable(R.string.no_file_selected)
                            return
                        } else if ((File(context.filePath).length() / (1024 * 1024)).toString()
                                .toInt() > 25
                        ) {
                            // Reached only when the whole-MiB count exceeds 25: integer division
                            // truncates, so a file of 25 MiB plus a remainder passes and 26 MiB is
                            // the first size rejected.
                            DialogUtils.showToastIfAvailable(R.string.file_size_cap_25)
                            return
                        } else if (!MediaExtensions.isAudioFile(context.filePath.lowercase(Locale.getDefault()))) {
                            DialogUtils.showToastIfAvailable(R.string.txt_file_not_supported)
                            return
                        } else if (context.summary.isBlank()) {
                            DialogUtils.showToastIfAvailable(R.string.artist_name_empty)
                            return
                        } else if (context.description.isBlank()) {
                            DialogUtils.showToastIfAvailable(R.string.track_title_empty)
                            return
                        } else if (context.location.isBlank()) {
                            DialogUtils.showToastIfAvailable(R.string.artist_links_empty)
                            return
                        } else if (context.category.isBlank()) {
                            DialogUtils.showToastIfAvailable(R.string.track_genre_empty)
                            return
                        } else if (context.contact.isBlank() || context.contact.length < 11 ||
                            !context.contact.contains("/", false)
                        ) {
                            // Reached when contact is blank, shorter than 11 characters or has no
                            // slash; for example "site.com/a" has 10 characters and is rejected,
                            // while "site.com/ab" passes.
                            DialogUtils.showToastIfAvailable(R.string.track_link2_empty)
                            return
                        }
                    }
                    // The same Dialog object goes to the show helper and into the content,
                    // alongside two SubmitAction callbacks: kind 0 sends the email, kind 1 opens
                    // the terms page.
                    val dialog = Dialog(context)
                    AppUtils2.showComposeDialog(
                        context,
                        dialog,
                        composableLambdaInstance(
                            key = -836802789,
                            block = DialogContentComposable(
                                SubmitAction(context, 0),
                                dialog,
                                SubmitAction(context, 1),
                                1
                            ),
                            tracked = true
                        )
                    )
                }
            }
        }
    }
}
