// Interim stand-in for the first-commit app/artist/ArtistLinkHandler.kt (handleArtistLink) in src/pending/java,
// which needs the pending artist openers (ArtistArtLoader, ArtistSearchOpener, ...) and their fetchers; to be
// deleted when it is brought in. Until then "go to artist" opens the artist's page by name.
package app.artist

import app.playback.SearchLauncher
import com.at.MainActivity

/** Goes to the track's artist: opens the artist's page (SearchLauncher.openArtist). [url] is the artist's link, when known. */
class ArtistLinkHandler(private val activity: MainActivity, private val url: String?, private val track: Track) {
	fun run() {
		if (track.artist.isNotBlank()) SearchLauncher.openArtist(track.artist)
	}
}
