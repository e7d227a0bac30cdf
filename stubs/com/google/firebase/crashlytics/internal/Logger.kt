// Stand-in for Crashlytics' logger (firebase-crashlytics is not served): a(level) tells whether that
// level is logged; nothing is logged here.
package com.google.firebase.crashlytics.internal

class Logger {
	fun a(level: Int): Boolean = false

	companion object {
		/** The shared logger. */
		@JvmField
		val a = Logger()
	}
}
