// Stand-in for the multidex installer, inlined in the app's build: hands on to the served
// androidx.multidex library, which installs nothing where the runtime loads every dex file.
package multidex

import android.content.Context
import androidx.multidex.MultiDex
import java.io.File

object DexInstaller {
	@JvmField
	var installed = false

	@JvmStatic
	fun install(context: Context, sourceApk: File, dataDir: File) {
		MultiDex.install(context)
		installed = true
	}
}
