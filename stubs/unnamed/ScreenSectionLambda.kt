// Stand-in for the app's unnamed.ScreenSectionLambda, which stays in src/pending (not built).
// Only its case 2, the one the build uses (app.playlist.PlaylistPage's Apple Music import screen).
package unnamed

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import app.defaults.EmptyState
import app.defaults.FailedResult
import app.defaults.PdfPage
import com.at.R

/**
 * Composable content chosen by [caseIndex]. Case 2: while visible, a dialog over [payload]'s
 * (a PdfPage's) import state; dismissing it runs [onAction] and hides it, and once hidden the
 * ComposeView [extra] that holds it is taken off its parent.
 */
class ScreenSectionLambda(
    val payload: Any?,
    val onAction: () -> Any?,
    val extra: Any?,
    val caseIndex: Int,
) {
    @Composable
    operator fun invoke() {
        when (caseIndex) {
            2 -> {
                val isVisible = remember { mutableStateOf(true) }
                if (isVisible.value) {
                    ImportStateDialog(payload as PdfPage) {
                        onAction()
                        isVisible.value = false
                    }
                }
                val shouldRender = isVisible.value
                val containerView = extra as ComposeView
                LaunchedEffect(shouldRender) { RemoveHiddenView(containerView, isVisible) }
            }
            else -> throw UnsupportedOperationException("ScreenSectionLambda case $caseIndex is not in this stand-in")
        }
    }
}

/** The import's state: a spinner while it runs, then whether it failed; OK closes it. */
@Composable
private fun ImportStateDialog(page: PdfPage, onDismiss: () -> Unit) {
    val state = page.screenState.collectAsState()
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.ok)) }
        },
        title = { Text(stringResource(R.string.import_playlists_title)) },
        text = {
            when (state.value) {
                EmptyState -> CircularProgressIndicator()
                is FailedResult -> Text(stringResource(R.string.import_playlists_failed))
                else -> Text(stringResource(R.string.import_playlists_done))
            }
        },
    )
}
