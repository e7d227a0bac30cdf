package app.support

import app.artist.Track

/** The catalog client shared through AppUtils2.getCommonCatalog(). */
class CommonCatalog {
	/** The track's fields as key/value pairs for an error report. */
	fun buildTrackParams(track: Track): Array<Array<String>> = arrayOf(
		arrayOf("title", track.title),
		arrayOf("artist", track.artist),
		arrayOf("provider", track.provider.toString()),
	)
}
