/*
 * Reads microphone audio in 1920-byte chunks and emits each one, stamped with the wall-clock time,
 * to the flow collector until c_2.isCapturing is cleared. If no recorder can be created, it
 * cancels the collecting coroutine, closes the activity and shows an error instead.
 */
package app.recognition

import android.app.Activity
import android.os.Process
import app.ui.AdInspectorHelper
import pelririx.AppHelpers
import com.at.R
import com.bumptech.glide.c_2
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext

class AudioCapture(
    private val activity: Activity
) {

    suspend fun run(collector: FlowCollector<AudioChunk>) {

        // Capture continues only while c_2.isCapturing stays true. It is cleared below when no recorder can
        // be created.
        c_2.isCapturing = true
        val audioRecord = AppHelpers.createAudioRecord()
        if (audioRecord == null) {
            c_2.isCapturing = false
            // Cancelling the collecting coroutine's job ends the flow that wraps this capture, and
            // the function returns at once.
            val coroutineJob = coroutineContext[Job]
            val nullableJob: Job? = coroutineJob


            nullableJob?.cancel(cause = null)
            activity.finish()
            AdInspectorHelper.showMessage(
                activity,
                activity.getString(R.string.mic_error)
            )
            return
        }
        val size = 1920
        val initBuff = ByteArray(size)
        // Lower values mean higher priority on the Linux nice scale of -20 to 19, so -19 puts the
        // capture thread near the top.
        Process.setThreadPriority(-19)

        audioRecord.startRecording()
        try {
            while (c_2.isCapturing) {
                // Each read fills at most 1920 bytes. Only the bytes actually read are copied out,
                // so initBuff can be reused for the next read.
                val readBytes = audioRecord.read(initBuff, 0, initBuff.size)
                val buffer = initBuff.sliceArray(0 until readBytes)
                val result = AudioChunk(buffer, readBytes, System.currentTimeMillis())
                collector.emit(result)
                // Short pause before reading the next chunk
                delay(10L)
            }
        } finally {
            // This runs on normal exit and on cancellation alike, so the recorder is released
            // either way.
            audioRecord.stop()
            audioRecord.release()
        }


    }


}
