// Interim stand-in for the first-commit app/support/SdkChecks.java, which stays in src/pending until
// its lazy value provider (app.support.DefaultValueProvider and the config it reads) builds. Only the
// API-level checks that playback calls, and supportsPip, which BaseApplication calls and the
// first-commit class lacks (add it there then); delete this file when SdkChecks is brought in.
package app.support

import android.os.Build

object SdkChecks {
	/** The first-commit field is DefaultValueProvider(20), AppConfig.configPrefix, which no file holds. */
	@JvmField
	val sdkLazy: Lazy<Any> = lazy(LazyThreadSafetyMode.NONE) { "" }

	@JvmStatic
	fun isAtLeastApi29(): Boolean = Build.VERSION.SDK_INT >= 29

	@JvmStatic
	fun isAtLeastApi26(): Boolean = Build.VERSION.SDK_INT >= 26

	/** Picture-in-picture needs API 26. */
	@JvmStatic
	fun supportsPip(): Boolean = Build.VERSION.SDK_INT >= 26
}
