// Interim stand-in for the first-commit app/support/SdkChecks.java, which stays in src/pending
// until AppConfig builds: supportsPip only, the member BaseApplication calls, which the
// first-commit class lacks (add it there when it is brought in). Delete this file then.
package app.support

import android.os.Build

object SdkChecks {
    /** Picture-in-picture needs API 26. */
    @JvmStatic
    fun supportsPip(): Boolean = Build.VERSION.SDK_INT >= 26
}
