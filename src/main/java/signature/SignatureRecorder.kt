package signature

import com.shazam.sigx.SigX
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import shazam.match.Signature as Signature2
import timing.OffsetTimestamp

class SignatureRecorder(
    private val sigX: SigX,
    private val bytesToMs : (Int) -> Long
)
{
    /** Timestamp del primer bloque de audio recibido desde el ultimo reset */
    var firstTimestamp : Long = 0L

    /** Suma de bytesToMs de los bloques procesados desde el ultimo reset */
    private val processedCount = MutableStateFlow( 0L )

    /** The audio fed since the last reset, in ms (read by the capture loop). */
    val bufferedDuration: StateFlow<Long> get() = processedCount

    suspend fun computeSignature(minSongDuration: Long): Signature2 {
        // This suspends until the accumulated duration strictly exceeds minSongDuration; an
        // exactly equal total keeps waiting.
        processedCount.first { it > minSongDuration }
        return try
        {
            val signature = sigX.signature
            // Seconds become whole milliseconds, e.g. 3.5 becomes 3500.
            Signature2(signature, (sigX.sampleSeconds * 1000).toLong(), OffsetTimestamp(firstTimestamp))
        }
        catch (e: Exception)
        {
            Signature2(ByteArray(0), 0, OffsetTimestamp(firstTimestamp))
        }
    }

    /**
     * reset and feedAudio share this lock, so a reset never interleaves with a feed.
     */
    @Synchronized
    fun reset()
    {
        try
        {
            sigX.reset()
        }
        catch (e: Exception)
        {
            // ignore
        }

        firstTimestamp = 0
        processedCount.value = 0L
    }

    @Synchronized
    fun feedAudio(timestamp : Long, audioData: ByteArray, size: Int)
    {
        // Zero means unset. A real timestamp of 0 is replaced by the next block's timestamp.
        if (firstTimestamp == 0L) {
            firstTimestamp = timestamp
        }
        // This passes size / 2, i.e. two bytes per sample, so 4096 bytes become 2048 samples.
        sigX.flow(audioData, size / 2)
        // Setting the value wakes computeSignature when the total crosses its threshold.
        processedCount.value = bytesToMs( size ) + processedCount.value
    }

    protected fun finalize() = sigX.close()
}
