package unnamed

import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.at.R
import pelririx.AppHelpers

/**
 * The song generator's progress overlay, full size over the main screen in [container]: the
 * progress, the song's title and description as they come. Hide takes it off; opening the
 * generator again while the song is made shows it again (AppHelpers.progressReopened).
 */
class PelriRixScreen(private val kind: Int, private val state: PelriRixState, private val container: ComposeView) {
	@Composable
	operator fun invoke() {
		val progress by state.progressFlow.collectAsState()
		val title by state.titleFlow.collectAsState()
		val description by state.descriptionFlow.collectAsState()
		Surface(Modifier.fillMaxSize()) {
			Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
				Text(stringResource(if (progress >= 1f) R.string.musgen_ready else R.string.musgen_creating))
				LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth())
				if (title.isNotEmpty()) Text(title)
				if (description.isNotBlank()) Text(description)
				Button(onClick = {
					AppHelpers.progressReopened = progress < 1f
					(container.parent as? ViewGroup)?.removeView(container)
				}) { Text(stringResource(R.string.musgen_hide)) }
			}
		}
	}
}
