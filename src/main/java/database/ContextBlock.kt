package database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.main.handlers.CrashReporter
import com.at.AtDbWriteException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Runs [operation] on the writable playlist database, as the block of
 * `withContext(IoDispatcher, ContextBlock(operation, context))`. The write twin of
 * [readDatabase]: a failure is reported and not rethrown; only cancellation is.
 */
class ContextBlock(
    private val operation: suspend (SQLiteDatabase) -> Any?,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            operation(AtDatabaseHelper.helperFactory.create(context).writableDatabase)
        } catch (exception: kotlinx.coroutines.CancellationException) {
            throw exception
        } catch (exception: Exception) {
            CrashReporter.recordException(AtDbWriteException(), CrashReporter.buildErrorDetails(exception, false))
        }
    }

    /** Runs the write in the caller's coroutine (already on the database dispatcher). */
    suspend fun execute() = coroutineScope { invoke(this) }
}

/** The same runner under the names the cache writers and loaders use. */
typealias CacheWriteBlock = ContextBlock
typealias CopyToCacheTask = ContextBlock
