// Interim stand-in for the first-commit src/pending/java/pelririx/AppHelpers.kt (the AI song
// generator's helpers), which stays in src/pending until its Compose screen builds. Only what
// app.action.ActionRunnable calls: opening the generator shows its intro message. Delete this
// file when the real one is brought in.
package pelririx

import androidx.appcompat.app.AlertDialog
import com.at.MainActivity
import com.at.R

class AppHelpers {
	companion object {
		fun openPelriRix(activity: MainActivity) {
			AlertDialog.Builder(activity).setMessage(R.string.musgen_intro).setPositiveButton(android.R.string.ok, null).show()
		}
	}
}
