/*
 * Creates a progressive SigX signature generator at the configured sample rate and wraps it in a
 * SignatureRecorder. The outcome is reported as Success or Failure rather than thrown.
 */
package signature

import channelflow.CloseHandler
import com.shazam.shazamkit.ShazamKitException
import com.shazam.sig.SampleRate
import com.shazam.sig.SigOptions
import com.shazam.sig.SigType
import com.shazam.sigx.SigX
import shazam.match.AudioConfig
import shazam.match.Failure
import shazam.match.Result
import shazam.match.Success

class SigXLoader(private val config: AudioConfig)
{
    fun load(): Result {
        // Anything thrown by the constructor or the library loading becomes a Failure holding
        // ShazamKitException code 1 that wraps the cause.
        return runCatching {
            SigX(
                SigType.PROGRESSIVE,
                SampleRate.fromInt(config.sampleRateInHz),
                SigOptions.NORMAL
            ).also {
                // This runs after the constructor returns, and loads each library in
                // SigX.libToLoad only when SigX reports it is not loaded.
                if (!SigX.isLoaded()) {
                    SigX.libToLoad.forEach { System.loadLibrary(it) }
                }
            }
        }.fold(
            onSuccess = { sigX ->
                Success( SignatureRecorder(
                    sigX,
                    CloseHandler(config)
                ))
            },
            onFailure = { e -> Failure(ShazamKitException(1, e)) }
        )
    }
}
