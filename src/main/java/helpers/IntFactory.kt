package helpers

import android.content.Context
import database.AtDatabaseHelper

/**
 * Makes the app's shared objects; kind 28 is the one [AtDatabaseHelper] of the process.
 */
class IntFactory(private val kind: Int) {
    fun create(context: Context): AtDatabaseHelper =
        AtDatabaseHelper.INSTANCE ?: synchronized(this) {
            AtDatabaseHelper.INSTANCE
                ?: AtDatabaseHelper(context.applicationContext).also { AtDatabaseHelper.INSTANCE = it }
        }
}
