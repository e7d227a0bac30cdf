/*
 * Saves the editor's current track tags on the IO dispatcher, then runs the finish step on the
 * main thread.
 */
package app.tags.ui

import app.editor.SaveTagsLambda
import com.at.tags.TagEditorActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TagEditorLoadLambda(private val activity: TagEditorActivity) {

  suspend operator fun invoke() {
    val track = activity.track
    // A track id of -1 skips the save, but the editor is still finished.
    if (track.id != -1L) {
      withContext(Dispatchers.IO) {
        SaveTagsLambda(
          activity,
          track
        )()
      }
    }

    withContext(Dispatchers.Main) {
      TagEditorFinishLambda(activity)()
    }
  }
}
