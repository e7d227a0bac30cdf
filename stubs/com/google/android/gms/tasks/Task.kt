// Stand-in for Google Play services' Task (play-services-tasks is not served): the result of an
// asynchronous call to a Google service. No such service runs here, so no task is ever made.
package com.google.android.gms.tasks

abstract class Task<T> {
	abstract val isSuccessful: Boolean
	abstract val result: T
	abstract val exception: Exception?
}
