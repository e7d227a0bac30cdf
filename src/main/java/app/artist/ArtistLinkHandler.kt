package app.artist

import app.playback.SearchLauncher
import com.at.MainActivity

/** Goes to the track's artist: opens the artist's page (SearchLauncher.openArtist). [url] is the artist's link, when known. */
class ArtistLinkHandler(private val activity: MainActivity, private val url: String?, private val track: Track) {
	fun run() {
		if (track.artist.isNotBlank()) SearchLauncher.openArtist(track.artist)
	}
}
