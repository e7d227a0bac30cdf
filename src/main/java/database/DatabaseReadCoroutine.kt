package database

import app.main.handlers.CrashReporter
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.at.AtDbReadException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

suspend fun readDatabase(context: Context, defaultValue: Any?, callback: suspend (SQLiteDatabase) -> Any?): Any? {
    // Any exception from opening or from the callback is reported and turns into defaultValue;
    // only cancellation is rethrown.
    try {
        return callback(AtDatabaseHelper.helperFactory.create(context).getReadableDatabase())
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Exception) {
        CrashReporter.recordException(AtDbReadException(), CrashReporter.buildErrorDetails(exception, false))
        return defaultValue
    }
}

/**
 * [readDatabase] as the block of `withContext(IoDispatcher, DatabaseReadCoroutine(op, context, default))`.
 */
class DatabaseReadCoroutine<T>(
    private val operation: suspend (SQLiteDatabase) -> T,
    private val context: Context,
    private val defaultValue: T,
) : suspend (CoroutineScope) -> T {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): T =
        readDatabase(context, defaultValue, operation) as T
}
