// Stand-in for a library part that is private or internal in the served library: Room's InvalidationTracker (Room is
// not on the class path), behind the library branch 28 of the merged class
// app.runner.ActionRunnable. No job of the app reaches it.
package room

import android.database.Cursor
import java.util.concurrent.atomic.AtomicBoolean
import sqlquery.RawQuery
import java.util.concurrent.locks.ReentrantReadWriteLock

interface DatabaseHolder {
	val database: TrackedDatabase
	val pendingRefresh: AtomicBoolean
	val observerMap: Map<Any, Observer>
	val cleanupStatement: CleanupStatement?
	fun ensureInitialized(): Boolean
}

interface TrackedDatabase {
	val readWriteLock: ReentrantReadWriteLock
	fun getOpenHelper(): OpenHelper
	fun query(query: RawQuery): Cursor
}

interface OpenHelper {
	fun getWritableDatabase(): WritableDatabase
}

/** androidx.sqlite's SupportSQLiteDatabase, for its transaction members. */
interface WritableDatabase {
	fun isInTransaction(): Boolean
	fun beginTransaction()
	fun setTransactionSuccessful()
	fun endTransaction()
}

interface CleanupStatement {
	fun executeUpdateDelete(): Int
}

interface Observer {
	fun onTablesInvalidated(tables: Set<Int>)
}
