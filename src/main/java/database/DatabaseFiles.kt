package database

import android.content.Context

object DatabaseFiles {
    /** The playlist database's file (the one a received backup replaces). */
    @JvmStatic
    fun path(context: Context): String = context.getDatabasePath("atplayer.db").path
}
