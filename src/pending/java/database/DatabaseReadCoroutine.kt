package database

import app.main.handlers.CrashReporter
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.at.AtDbReadException

suspend fun readDatabase(context: Context, defaultValue: Any?, callback: suspend (SQLiteDatabase) -> Any?): Any? {
    // Any exception from opening or from the callback is reported and turns into defaultValue;
    // nothing is rethrown.
    try {
        return callback(AtDatabaseHelper.helperFactory.create(context).getReadableDatabase())
    } catch (exception: Exception) {
        CrashReporter.recordException(AtDbReadException(), CrashReporter.buildErrorDetails(exception, false))
        return defaultValue
    }
}
