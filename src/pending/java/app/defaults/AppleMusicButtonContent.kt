/*
 * Supplies the Apple Music import button label as a composable called with a RowScope, showing the
 * localized import string.
 */
package app.defaults

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.at.R

object AppleMusicButtonContent {
    @Composable
    operator fun invoke(scope: RowScope) = with(scope) {
        Text(stringResource(R.string.import_apple_music_playlist))
    }
}
