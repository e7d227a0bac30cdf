// Stand-in for Google Play services' OnCompleteListener (play-services-tasks is not served).
package com.google.android.gms.tasks

fun interface OnCompleteListener<T> {
	fun onComplete(task: Task<T>)
}
