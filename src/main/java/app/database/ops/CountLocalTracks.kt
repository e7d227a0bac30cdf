package app.database.ops

import android.database.sqlite.SQLiteDatabase
import app.support.MediaExtensions

/**
 * Returns the number of tracks whose `file_name` starts with `/` (i.e., local file paths),
 * excluding those matched by the condition held in [MediaExtensions.lazyMediaTypes].
 */
class CountLocalTracks : DatabaseOperation<Long> {
    override suspend fun invoke(database: SQLiteDatabase): Long =
        database
            .compileStatement(
                "select count(*) from track where file_name like '/%' and not " +
                    MediaExtensions.lazyMediaTypes.value,
            ).use { it.simpleQueryForLong() }
}
