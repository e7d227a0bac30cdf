// Stand-in for ShazamKit (com.shazam.shazamkit; the music recognition SDK is not served). Only
// what app.recognition calls. It has no catalogue: a session takes the audio it is fed and, for
// each signature's worth of it, answers shazam.match.NoMatch.
package com.shazam.shazamkit

import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import shazam.match.MatchResult
import shazam.match.NoMatch
import shazam.match.Signature
import timing.OffsetTimestamp

/**
 * ShazamKit's factories build the catalog and sessions; a streaming session sums fed bytes in a
 * SignatureGenerator and, once 3000 ms gather, emits NoMatch and starts a fresh generator.
 */
enum class AudioSampleRateInHz(val hz: Int) { SAMPLE_RATE_44100(44100), SAMPLE_RATE_48000(48000) }

class ShazamKitMatchException(code: Int, cause: Throwable?) : Exception(cause)

sealed class ShazamKitResult<out T> {
	data class Success<T>(val data: T) : ShazamKitResult<T>()
}

class DeveloperToken(val token: String)

fun interface DeveloperTokenProvider {
	fun provideDeveloperToken(): DeveloperToken
}

class Catalog(val tokenProvider: DeveloperTokenProvider, val locale: Locale)

/** 16-bit mono PCM: two bytes per sample. */
private fun bytesToMs(bytes: Long, rate: AudioSampleRateInHz): Long = bytes * 1000 / (2L * rate.hz)

class SignatureGenerator(private val rate: AudioSampleRateInHz) {
	private var bytes = 0L
	private var start: Long? = null

	fun append(data: ByteArray, meaningfulLengthInBytes: Int, timestampInMs: Long) {
		if (start == null) start = timestampInMs
		bytes += meaningfulLengthInBytes
	}

	fun generateSignature(): Signature = Signature(null, bytesToMs(bytes, rate), start?.let { OffsetTimestamp(it) })
}

class Session(val catalog: Catalog) {
	suspend fun match(signature: Signature): MatchResult = NoMatch(signature)
}

class StreamingSession(val catalog: Catalog, private val rate: AudioSampleRateInHz, val readBufferSize: Int) {
	private val results = MutableSharedFlow<MatchResult>(extraBufferCapacity = 8)
	private val generator = arrayOf(SignatureGenerator(rate))

	/** Feeds audio; each SIGNATURE_MS of it is one query, which finds nothing. */
	fun matchStream(data: ByteArray, meaningfulLengthInBytes: Int, timestampInMs: Long) {
		val signature = synchronized(generator) {
			generator[0].append(data, meaningfulLengthInBytes, timestampInMs)
			val sig = generator[0].generateSignature()
			if (sig.durationInMs < SIGNATURE_MS) return
			generator[0] = SignatureGenerator(rate)
			sig
		}
		results.tryEmit(NoMatch(signature))
	}

	fun recognitionResults(): Flow<MatchResult> = results

	companion object {
		const val SIGNATURE_MS = 3000L
	}
}

object ShazamKit {
	fun createShazamCatalog(provider: DeveloperTokenProvider, locale: Locale): Catalog = Catalog(provider, locale)
	/**
	 * Every factory here gives Success; real ShazamKit can give a Failure instead.
	 */
	fun createSignatureGenerator(rate: AudioSampleRateInHz): ShazamKitResult<SignatureGenerator> = ShazamKitResult.Success(SignatureGenerator(rate))
	fun createSession(catalog: Catalog): ShazamKitResult<Session> = ShazamKitResult.Success(Session(catalog))
	fun createStreamingSession(catalog: Catalog, rate: AudioSampleRateInHz, readBufferSize: Int): ShazamKitResult<StreamingSession> =
		ShazamKitResult.Success(StreamingSession(catalog, rate, readBufferSize))
}
