/*
 * Loads the playlists whose type is 0, 15 or 18, and turns each stored name into display text with
 * getLocalizedString. The results are appended to the list the caller passed in, and that same
 * list is returned. Every entry gets a track count of zero.
 */
package app.database.ops

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.support.getLocalizedString

class AllPlaylistsLoader(
    private val context: Context,
    private val playlists: ArrayList<PlaylistPickerEntry>
): suspend (SQLiteDatabase) -> ArrayList<PlaylistPickerEntry> {
    override suspend operator fun invoke(transaction: SQLiteDatabase): ArrayList<PlaylistPickerEntry> {
        val cursor = transaction.rawQuery("select p.id, p.name from playlist p where p.type = 0 or p.type = 15 or p.type = 18;", null)
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val name = getLocalizedString(context,cursor.getString(1))
                    playlists.add(PlaylistPickerEntry(id = cursor.getLong(0), name = name, trackCount = 0))
                } while (cursor.moveToNext())
            }
        } finally {
            // Closing in finally frees the cursor even if localizing a name or reading a row
            // throws.
            if (cursor != null && !cursor.isClosed) cursor.close()
        }
        return playlists
    }
}
