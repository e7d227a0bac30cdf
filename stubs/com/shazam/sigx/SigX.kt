// Stand-in for ShazamKit's native signature maker (com.shazam.sigx; the SDK is not served). Only
// what signature.SignatureRecorder calls. It counts the 16-bit samples it is fed, so the length
// it reports is real, but it has no fingerprinting: its signature holds no data.
package com.shazam.sigx

class SigX(private val sampleRateInHz: Int) {
	private var samples = 0L

	/** The fingerprint of the audio fed since the last reset: none here. */
	val signature: ByteArray
		get() = ByteArray(0)

	/** Seconds of audio fed since the last reset. */
	val sampleSeconds: Float
		@Synchronized get() = samples.toFloat() / sampleRateInHz

	@Synchronized
	fun flow(audio: ByteArray, sampleCount: Int) {
		samples += sampleCount
	}

	@Synchronized
	fun reset() {
		samples = 0L
	}

	fun close() = reset()
}
