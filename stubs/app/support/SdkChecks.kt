// Interim stand-in for the first-commit app/support/SdkChecks.java, which stays in src/pending
// until AppConfig builds: supportsPip, the member BaseApplication calls, which the
// first-commit class lacks (add it there when it is brought in), and the API-level checks that
// playback calls. Delete this file then.
package app.support

import android.os.Build

object SdkChecks {
	@JvmStatic
	fun isAtLeastApi29(): Boolean = Build.VERSION.SDK_INT >= 29

	@JvmStatic
	fun isAtLeastApi26(): Boolean = Build.VERSION.SDK_INT >= 26

    /** Picture-in-picture needs API 26. */
    @JvmStatic
    fun supportsPip(): Boolean = Build.VERSION.SDK_INT >= 26
}
