/*
 * Wraps microphone capture in a cold flow and hands it to ShazamRecognizer. Capture starts only
 * when that flow is collected, and it runs in the collecting coroutine.
 */
package app.recognition

import com.at.recognition.ShazamActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flow

class StartRecognitionJob(private val activity: ShazamActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run(scope)


    suspend fun run(scope: CoroutineScope) {
        val captureAudio = flow { AudioCapture(activity).run(this) }
        ShazamRecognizer.startStreaming(activity, scope, captureAudio)
    }
}
