package app.defaults

import app.support.StringDecoder

/** The Apple Music web addresses an exported playlist opens at (hidden, blank here). */
object AppleMusicLinks {
	/** The base that an exported playlist's path is resolved against. */
	@JvmField val playlistBaseUrl: Lazy<String> = lazy { StringDecoder.decode("") }
	/** Opened when the export gave no playlist. */
	@JvmField val fallbackUrl: Lazy<String> = lazy { StringDecoder.decode("") }
}
