package app.dialogs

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

/**
 * A message dialog's content: the message of [kind] (1: the Apple Music playlists could not be
 * imported) and a button that closes [dialog].
 */
@Composable
fun DialogContent(activity: Activity, dialog: Dialog, kind: Int) {
    Column(Modifier.padding(24.dp)) {
        Text(stringResource(R.string.import_playlists_failed))
        TextButton(onClick = { dialog.dismiss() }) {
            Text(stringResource(android.R.string.ok))
        }
    }
}
