/*
 * Text-field callback that copies the track with one field replaced by the new text and passes the
 * copy to next. The index chooses which field.
 */
package app.tags.ui

import app.artist.Track

class FieldUpdateHandler(private val next: (Track) -> Unit, private val metadata: Track, private val index: Int) : (String) -> Unit {

  override fun invoke(v: String) {
    // Index 0 sets year, 1 album, 2 genre, and 3 track. Any other index, negatives included, sets
    // title.
    when (index) {
      0 -> next(metadata.copy(year = v))
      1 -> next(metadata.copy(album = v))
      2 -> next(metadata.copy(genre = v))
      3 ->
        next(metadata.copy(track = v))
      else -> next(metadata.copy(title = v))
    }
  }
}
