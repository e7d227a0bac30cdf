// Stand-in for a mediation adapter's consent callback (UMP consent is not served), behind the consent
// branch of the merged class app.bridge.ActionAdapter. No consent form runs, so nothing calls it.
package consent

import com.google.android.ump.FormError

interface ConsentCallback {
	fun onError(error: FormError)
}
