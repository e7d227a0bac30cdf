/*
 * Hosts the Compose lyrics screen in a fragment, holding as Compose state the lyrics, their split
 * lines, a scroll position, the auto-scroll flag and a colour that LyricsScreen reads.
 * onSaveInstanceState stores the text and colour, and onCreate reads them back, so a re-created
 * fragment shows the same lyrics.
 */
package app.lyrics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import app.util2.PlayerSettings
import com.at.MainActivity
import com.at.components.options.Options

/** The defaults give the no-argument constructor that the framework re-creates a fragment with; onCreate then restores the saved lyrics and colour. */
class LyricsFragment(lyricsArg: String = "", color: Int = 0) : Fragment() {
    val lyricsText: MutableState<String>
    @JvmField val scrollPosition: MutableState<Int>
    @JvmField val lyricsLines: MutableState<List<String>>
    val autoScroll: MutableState<Boolean>
    /**
     * Despite its name, this holds a colour built from the constructor's colour int; it is saved
     * and restored as ARGB.
     */
    val fontSize: MutableState<Color>

    init {
        // The lyrics are padded with blank lines before and after. The padded text, not lyricsArg,
        // is what gets stored and split.
        val s = "\n\n\n\n\n\n\n\n\n\n\n$lyricsArg" + "\n\n\n\n\n\n\n\n\n\n"
        lyricsText = mutableStateOf(s)
        scrollPosition = mutableStateOf(0)
        lyricsLines = mutableStateOf(PlayerSettings.splitLines(s))
        autoScroll = mutableStateOf(Options.lyricsAutoScroll)
        fontSize = mutableStateOf(Color(color))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no saved bundle the constructor's values stand and nothing below runs, so the
        // activity link is set only on re-creation.
        val saved = savedInstanceState?.getString("lyrics") ?: return
        // The saved text already carries its padding, so it is used as it is and split again.
        lyricsText.value = saved
        lyricsLines.value = PlayerSettings.splitLines(saved)
        fontSize.value = Color(savedInstanceState.getInt("color"))
        // The re-created screen's lyrics view, so that it scrolls and the lyrics button removes it.
        (activity as? MainActivity)?.lyricsFragment = this
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("lyrics", lyricsText.value)
        // Stored as an ARGB int, the same form the constructor takes.
        outState.putInt("color", fontSize.value.toArgb())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        val composeView = ComposeView(context)
        // LyricsScreen receives the fragment itself and reads its state fields.
        composeView.setContent {
            LyricsScreen(this@LyricsFragment)
        }
        return composeView
    }
}
