package app.recognition

import app.main.handlers.CrashReporter
import com.shazam.shazamkit.StreamingSession
import kotlinx.coroutines.flow.Flow

// Collects the given flow into a sink bound to the streaming session
suspend fun ResultCollector(flow: Flow<Any?>, session: StreamingSession) {
    // Only SecurityException is caught and reported; other exceptions reach the launching scope.
    try {
        flow.collect(SessionResultSink(session))
    } catch (e: SecurityException) {
        CrashReporter.recordException(e)
    }
}
