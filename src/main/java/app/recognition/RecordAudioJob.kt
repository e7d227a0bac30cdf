/*
 * Runs a one-shot recognition: builds a catalog that takes its token from ShazamRecognizer,
 * records audio if permitted and hands the bytes to ShazamRecognizer.recognize, which reports the
 * match to the activity.
 */
package app.recognition

import android.Manifest
import app.main.handlers.CrashReporter
import com.shazam.shazamkit.ShazamKit
import pelririx.AppHelpers
import app.support.StoragePermissions
import com.at.recognition.ShazamActivity
import java.util.Locale

suspend fun RecordAudioJob(activity: ShazamActivity) {
    val catalog = ShazamKit.createShazamCatalog(ShazamRecognizer, Locale.getDefault())
    val requiredPermissions = arrayOf(Manifest.permission.RECORD_AUDIO)
    try {
        // Records and matches only when the microphone permission is granted
        if (StoragePermissions.hasPermissions(activity, requiredPermissions)) {
            val (byteArr, length) = AppHelpers.recordAudio(catalog)
            ShazamRecognizer.recognize(activity, catalog, byteArr, length)
        }
    } catch (e: SecurityException) {
        // A SecurityException is reported and swallowed, so the caller sees a normal return.
        CrashReporter.recordException(e)
    }
}
