/*
 * Renders a gradient card holding a centered column: a heading, a rounded painted image, optional
 * artwork with an optional title, a message and a Save button. The class only holds the values
 * given at construction. invoke reads them each time it composes, and the button passes clicks to
 * onSave. Because invoke is an operator, callers compose the block by calling it with a
 * ColumnScope.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.image.AsyncImage
import app.playlist2.ClickLambda
import app.widgets.RoundedImagePainted
import java.io.File

/**
 * dim140 goes unchanged to RoundedImagePainted, and an empty artworkPath or playlistTitle hides
 * the matching section.
 */
class CommitPlaylistBlock(
    val dim140: Float,
    val artworkPath: String,
    val playlistTitle: String,
    val onSave: () -> Unit
) {
    
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The gradient runs diagonally from the top-left toward the point (1000, 1000) in pixels,
        // so a box smaller than that shows only part of the three-color ramp.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    brush = Brush.linearGradient(
                        colors = listOf(
                            Color(0xFF0D47A1),
                            Color(0xFF4E1267),
                            Color(0xFF057558)
                        ),
                        start = Offset(0f, 0f),
                        end = Offset(1000f, 1000f)
                    )
                )
                .padding(16.dp)
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(2131886576),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineSmall
                )
                
                Spacer(modifier = Modifier.height(16.dp))
                
                // fillMaxWidth(1f) lets the painted image span the column's full width, with the
                // 16 dp padding of the box around it.
                RoundedImagePainted(dim140, Modifier.fillMaxWidth(1f), Color(0xFF1DE9B6))
                
                Spacer(modifier = Modifier.height(16.dp))
                
                // Artwork is loaded from the local file path, and the title check is nested here,
                // so the title appears only when artwork does too.
                if (artworkPath.isNotEmpty()) {
                    // remember keeps one ClickLambda(2) instance across recompositions, so onState
                    // does not get a new object each time.
                    AsyncImage(
                        model = File(artworkPath),
                        modifier = Modifier
                            .width(200.dp)
                            .padding(8.dp),
                        onState = remember { ClickLambda(2) }
                    )
                    
                    Spacer(modifier = Modifier.height(8.dp))
                    
                    if (playlistTitle.isNotEmpty()) {
                        Text(
                            text = playlistTitle,
                            modifier = Modifier.padding(horizontal = 16.dp),
                            color = Color.White,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
                
                // This message and the button are shown whether or not any artwork is present.
                Text(
                    text = stringResource(2131886236),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium
                )
                
                Spacer(modifier = Modifier.height(16.dp))
                
                // onSave is passed straight through, so each click calls it once and no state is
                // kept in this block.
                Button(
                    onClick = onSave
                ) {
                    Text(text = "Save")
                }
            }
        }
    }
}
