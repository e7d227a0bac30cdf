package app.audio

import app.cutter.ProgressHolder
import java.io.File
import java.nio.ByteBuffer
import java.nio.ShortBuffer

/**
 * A decoded sound file for the cutter: 16-bit PCM samples and, per 1024-sample frame, its gain,
 * length and byte offset in the source file (AppHelpers.decodeAudioFile fills it).
 */
class SoundFileData {
    @JvmField var progressListener: ProgressHolder? = null
    @JvmField var inputFile: File? = null
    @JvmField var fileType: String = ""
    @JvmField var fileSize: Int = 0
    @JvmField var avgBitRate: Int = 0
    @JvmField var sampleRate: Int = 0
    @JvmField var channels: Int = 0
    @JvmField var numSamples: Int = 0
    @JvmField var decodedBytes: ByteBuffer? = null
    @JvmField var decodedSamples: ShortBuffer? = null
    @JvmField var numFrames: Int = 0
    @JvmField var frameGains: IntArray = IntArray(0)
    @JvmField var frameLens: IntArray? = null
    @JvmField var frameOffsets: IntArray? = null
}
