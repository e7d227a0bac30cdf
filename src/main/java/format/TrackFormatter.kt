package format

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.ui.DialogUtils
import app.util2.AppHelpers

/** The track submission's confirmation (SubmitClickListener's dialog). */
object TrackFormatter {
	/** A track's search words: "artist title" (MainActivityTask). */
	@JvmStatic
	fun toSearchQuery(track: app.artist.Track): String = track.artist + " " + track.title


	/**
	 * The terms to agree to before a track is sent: the Terms of Use ([onOpenTerms]) and the
	 * Privacy Policy (the secondary page) must both be ticked before [onConfirm] runs.
	 */
	@JvmStatic
	@Composable
	fun ConfirmDialog(onConfirm: () -> Unit, onOpenTerms: () -> Unit, onDismiss: () -> Unit) {
		val context = LocalContext.current
		AppHelpers.TermsAgreementDialog(onConfirm, onOpenTerms, { DialogUtils.openSecondaryPage(context) }, onDismiss)
	}
}
