package app.database.ops

import android.database.sqlite.SQLiteDatabase

/**
 * One unit of work on the playlist database, run by database.ContextBlock, CacheWriteBlock or
 * DatabaseReadCoroutine.
 */
interface DatabaseOperation<T> : suspend (SQLiteDatabase) -> T
