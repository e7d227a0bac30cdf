// Interim stand-in for the first-commit tag editor activity (its pieces are in src/pending/java/app/tags/ui/; the activity class itself has no first-commit file), which is not in the build yet; to be deleted when it is brought in.
// Only what the build calls: MusicUtils.openTagEditorWithLyrics hands the track's lyrics over in
// [lyricsText] and starts this screen, which shows them (no tag editing here).
package com.at.tags

import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class TagEditorActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        text.setTextIsSelectable(true)
        text.text = lyricsText
        val padding = (16 * resources.displayMetrics.density).toInt()
        text.setPadding(padding, padding, padding, padding)
        val scroll = ScrollView(this)
        scroll.addView(text)
        setContentView(scroll)
    }

    companion object {
        /** The lyrics to edit; set before the activity starts. */
        @JvmField
        var lyricsText: String = ""
    }
}
