package app.recognition

import com.at.recognition.ShazamActivity
import com.shazam.shazamkit.StreamingSession

// Hands every recognition result of the streaming session to the Activity
suspend fun StreamingSessionJob(session: StreamingSession, activity: ShazamActivity) {
    // Suspends until the results flow ends or the coroutine is cancelled.
    session.recognitionResults().collect { result ->
        activity.recognizeSong(result, fromMicrophone = false)
    }
}
