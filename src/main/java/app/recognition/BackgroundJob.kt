package app.recognition

import com.at.recognition.ShazamActivity

/** After an error or no match of a one-shot microphone sample: records and matches another one. */
class BackgroundJob(private val activity: ShazamActivity) {
    suspend fun run() {
        RecordAudioJob(activity)
    }
}
