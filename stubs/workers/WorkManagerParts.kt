// Stand-in for a library part the build can't reach: WorkManagerImpl's work database (a Room database, and
// Room is not served) and its constraint trackers, used by the library branch 24 of the merged class
// app.dispatch.TaskRunnable. No job of the app reaches it; without Room there is no instance to get.
package workers

import android.content.Context
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.model.WorkSpec

interface WorkManagerParts {
	val workDatabase: WorkSpecDatabase
	val trackers: Trackers

	interface WorkSpecDatabase {
		fun workSpecDao(): WorkSpecDao
	}

	interface WorkSpecDao {
		fun getWorkSpec(id: String): WorkSpec?
	}

	companion object {
		@JvmStatic
		fun getInstance(context: Context): WorkManagerParts =
			throw IllegalStateException("WorkManager's database needs Room, which is not served")
	}
}
