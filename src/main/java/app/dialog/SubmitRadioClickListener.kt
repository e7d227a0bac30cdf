/*
 * Handles taps on the submit-radio screen, with kind choosing the control. Kind 0 checks that the
 * required fields are filled and, if they are, shows a Compose dialog whose buttons get
 * SubmitRadioAction kinds 0, 1 and 2. Kind 4 starts an image picker. Kind 8 and the remaining
 * kinds open a text-input dialog prefilled with the field's current value and pass the answer to a
 * SubmitRadioFieldSetter. Fields are read from the activity at click time, so each tap sees the
 * latest values.
 */
package app.dialog

import android.app.Dialog
import android.content.Intent
import android.view.View
import androidx.compose.runtime.internal.composableLambdaInstance
import com.at.R
import app.support.AppUtils2
import app.ui.DialogUtils
import com.at.BaseApplication
import com.at.ui.submit.SubmitRadioActivity

class SubmitRadioClickListener(activity: SubmitRadioActivity, kind: Int) : View.OnClickListener
{
    val kind = kind
    val activity = activity

    override fun onClick(view: View)
    {
        val activity = activity

        when (kind)
        {
            0 ->
            {
                // The first blank field wins, checked in the order subheading, details, note,
                // tags, then heading. For example, with both subheading and heading blank, only
                // the subheading message is shown. isBlank also rejects input made only of
                // whitespace.
                val message = when
                {
                    activity.subheading.isBlank() -> R.string.submit_radio_subheading_validaton_message
                    activity.details.isBlank() -> R.string.submit_radio_stream_url_validaton_message
                    activity.note.isBlank() -> R.string.submit_radio_genre_validaton_message
                    activity.tags.isBlank() -> R.string.submit_radio_description_validaton_message
                    activity.heading.isBlank() -> R.string.submit_radio_heading_validaton_message
                    else ->
                    {
                        val handleYesAttributeModuleDisabled = SubmitRadioAction(activity, 0)
                        val body = SubmitRadioAction(activity, 1)
                        val onException = SubmitRadioAction(activity, 2)
                        // Each valid tap makes a fresh Dialog. It is given to
                        // DialogButtonsComposable together with the three actions, and
                        // showComposeDialog then displays it.
                        val state = Dialog(activity)
                        val onInternetConnectionAttributePropertyPermission = DialogButtonsComposable(handleYesAttributeModuleDisabled, state, body, onException, 1)

                        AppUtils2.showComposeDialog(activity, state, composableLambdaInstance(1729716783, true, onInternetConnectionAttributePropertyPermission))

                        // Returning here skips the toast below, so the toast is reached only when
                        // a field is blank.
                        return
                    }
                }
                DialogUtils.showToastIfAvailable(message)
            }
            // The SubmitRadioFieldSetter number is not the click kind: kind 1 prefills heading and
            // passes 2, kind 2 prefills subheading and passes 6, and kind 3 prefills details and
            // passes 4.
            1 -> DialogUtils.showInputDialogWithDefaults(activity, R.string.submit_radio_heading_field_title, R.string.dialog_button_title_ok, SubmitRadioFieldSetter(activity, 2), 1, activity.heading, 2, 80, 256)
            2 -> DialogUtils.showInputDialogWithDefaults(activity, R.string.submit_radio_subheading_field_title, R.string.dialog_button_title_ok, SubmitRadioFieldSetter(activity, 6), 1, activity.subheading, 2, 100, 256)
            3 -> DialogUtils.showInputDialogWithDefaults(activity, R.string.submit_radio_stream_url_field_title, R.string.dialog_button_title_ok, SubmitRadioFieldSetter(activity, 4), 1, activity.details, 5, 200, 256)
            4 ->
            {
                val type = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                activity.pickLauncher.launch(type)
            }
            5 -> DialogUtils.showInputDialogWithDefaults(activity, R.string.submit_radio_category_field_title, R.string.dialog_button_title_ok, SubmitRadioFieldSetter(activity, 1), 1, activity.category, 5, 200, 256)
            6 -> DialogUtils.showInputDialogWithDefaults(activity, R.string.con_location, R.string.dialog_button_title_ok, SubmitRadioFieldSetter(activity, 5), 1, activity.location, 2, 80, 256)
            7 -> DialogUtils.showInputDialogWithDefaults(activity, R.string.submit_contact_category, R.string.dialog_button_title_ok, SubmitRadioFieldSetter(activity, 3), 1, activity.contact, 2, 80, 256)
            8 ->
            {
                val mainActivity = BaseApplication.mainActivity
                // BaseApplication.mainActivity may be null, in which case null is passed in place
                // of the option adapter. Unlike the other input cases, this one calls
                // showInputDialog rather than showInputDialogWithDefaults.
                DialogUtils.showInputDialog(activity, R.string.returned_query_update_title, R.string.dialog_button_title_ok, SubmitRadioFieldSetter(activity, 7), 1, activity.note, 1, 80, if (mainActivity != null) DialogUtils.createOptionAdapter(mainActivity) else null)
            }
            else -> DialogUtils.showInputDialogWithDefaults(activity, R.string.submit_radio_description_field_title, R.string.dialog_button_title_ok, SubmitRadioFieldSetter(activity, 0), 3, activity.tags, 10, 4000, 256)
        }
    }
}
