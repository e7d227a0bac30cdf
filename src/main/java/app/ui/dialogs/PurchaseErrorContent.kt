/*
 * Compose content for a plain Android [dialog]: a padded column with the error text and an OK text
 * button. [activity] is not used here.
 */
package app.ui.dialogs

import android.app.Activity
import android.app.Dialog
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.at.R

/** The purchase could not be started: a message and a button that closes [dialog]. */
@Composable
fun PurchaseErrorContent(activity: Activity, dialog: Dialog) {
    // 24 dp of padding on every side of the column.
    Column(Modifier.padding(24.dp)) {
        Text(stringResource(R.string.purchase_error_message))
        // The button closes the Dialog itself, since this content keeps no state of its own that
        // could hide it.
        TextButton(onClick = { dialog.dismiss() }) {
            Text(stringResource(android.R.string.ok))
        }
    }
}
