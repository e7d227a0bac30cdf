// Stand-in for a library part that is not on the class path: androidx.sqlite's framework
// database wrapper and its reference holder, behind the library branch
// MusicUtils.getWrappedDatabase. No job of the app reaches it.
package sqlite

import android.database.sqlite.SQLiteDatabase

class FrameworkDatabase(@JvmField val database: SQLiteDatabase)

class DatabaseRef {
    @JvmField var wrapped: FrameworkDatabase? = null
}
