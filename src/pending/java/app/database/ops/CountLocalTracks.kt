package app.database.ops

import android.database.sqlite.SQLiteDatabase
import app.support.LazySettings

/**
 * Returns the number of tracks whose `file_name` starts with `/` (i.e., local file paths),
 * excluding those matched by the condition held in [LazySettings.lazyMediaTypes].
 */
class CountLocalTracks {
    @Suppress("UNUSED")
    suspend operator fun invoke(database: SQLiteDatabase): Long =
        database
            .compileStatement(
                "select count(*) from track where file_name like '/%' and not " +
                    LazySettings.lazyMediaTypes.value,
            ).simpleQueryForLong()
}
