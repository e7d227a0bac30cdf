package app.dialog

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/** The UI state that AppUtils.StateDialog collects while it shows: null once there is nothing to show. */
class DialogState {
    @JvmField val uiState = MutableStateFlow<Any?>(null)
}

/** Run on each new state of a StateDialog: a state that went back to null closes the dialog. */
class DismissEffect(private val onDismiss: () -> Unit, private val state: State<Any?>) {
    suspend fun invoke(scope: CoroutineScope) {
        if (state.value == null) onDismiss()
    }
}

/** The body of a StateDialog: a close button. */
@Composable
fun DialogBody(onDismiss: () -> Unit) {
    Surface {
        TextButton(onClick = onDismiss, modifier = Modifier.padding(16.dp)) { Text(stringResource(android.R.string.ok)) }
    }
}
