// Stand-in for the Firebase data transport's JobScheduler service (not served): app.dispatch.ActionRunnable 25
// tells the system that its job is done. No transport runs here, so the service takes no job.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import android.app.job.JobParameters
import android.app.job.JobService

class JobInfoSchedulerService : JobService() {
	override fun onStartJob(params: JobParameters?): Boolean = false

	override fun onStopJob(params: JobParameters?): Boolean = false
}
