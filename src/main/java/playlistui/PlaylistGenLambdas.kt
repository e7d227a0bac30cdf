package playlistui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.at.R

/** The playlist generator's labels: the genre field, the prompt field and the Generate button. */
object PlaylistGenLambdas {
    @JvmField
    val firstLabel: @Composable () -> Unit = { Text(stringResource(R.string.playlistgen_genre)) }

    @JvmField
    val secondLabel: @Composable () -> Unit = { Text(stringResource(R.string.playlistgen_prompt)) }

    @JvmField
    val buttonLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.playlistgen_generate)) }
}
