/*
 * Turns audio into ShazamKit matches and supplies the developer token for catalogs built with this
 * object. recognize signs one recorded buffer and matches it in a fresh session. startStreaming
 * opens a 48 kHz streaming session with one coroutine collecting the microphone flow into it and
 * another forwarding its results.
 */
package app.recognition

import com.at.recognition.ShazamActivity
import app.support.AppConfig
import com.shazam.shazamkit.AudioSampleRateInHz
import com.shazam.shazamkit.Catalog
import com.shazam.shazamkit.DeveloperToken
import com.shazam.shazamkit.DeveloperTokenProvider
import com.shazam.shazamkit.Session
import com.shazam.shazamkit.ShazamKit
import com.shazam.shazamkit.ShazamKitResult
import com.shazam.shazamkit.SignatureGenerator
import com.shazam.shazamkit.StreamingSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import java.util.Locale

object ShazamRecognizer : DeveloperTokenProvider {
    @JvmField
    var cachedSession: Job? = null
    @JvmField
    var lastSampleTime: Long = 0L

    @JvmStatic
    suspend fun recognize(activity: ShazamActivity, catalog: Catalog, audio: ByteArray, timestamp: Int) {
        // The generator is set to 48 kHz, so the buffer passed in must be sampled at that rate for
        // a usable signature.
        val sigX = (ShazamKit.createSignatureGenerator(AudioSampleRateInHz.SAMPLE_RATE_48000)
            as ShazamKitResult.Success<SignatureGenerator>).data
        // The second argument is the count of valid bytes in audio, so only that prefix is signed.
        sigX.append(audio, timestamp, System.currentTimeMillis())
        val fullAudio = sigX.generateSignature()
        val session = (ShazamKit.createSession(catalog) as ShazamKitResult.Success<Session>).data
        val match = session.match(fullAudio)
        activity.recognizeSong(match, fromMicrophone = false)
    }

    // Opens a ShazamKit streaming session and launches the jobs that feed it and read its results
    suspend fun startStreaming(activity: ShazamActivity, lifecycleScope: CoroutineScope, microphoneFlow: Flow<Any?>) {
        val catalog = ShazamKit.createShazamCatalog(ShazamRecognizer, Locale.getDefault())
        val streamingSession = (ShazamKit.createStreamingSession(catalog, AudioSampleRateInHz.SAMPLE_RATE_48000, 1920)
            as ShazamKitResult.Success<StreamingSession>).data
        // Both coroutines live in lifecycleScope, so cancelling that scope stops them; this
        // function returns right after launching them.
        lifecycleScope.launch { ResultCollector(microphoneFlow, streamingSession) }
        lifecycleScope.launch { StreamingSessionJob(streamingSession, activity) }
    }

    /** The catalogue's developer token (hidden configuration). */
    override fun provideDeveloperToken(): DeveloperToken = DeveloperToken(AppConfig.developerToken.value)
}
