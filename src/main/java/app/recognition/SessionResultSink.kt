package app.recognition

import com.shazam.shazamkit.StreamingSession
import kotlinx.coroutines.flow.FlowCollector

/** Feeds each captured audio chunk to the streaming session. */
class SessionResultSink(private val session: StreamingSession) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val chunk = value as AudioChunk
        session.matchStream(chunk.buffer, chunk.meaningfulLengthInBytes, chunk.timestamp)
    }
}
