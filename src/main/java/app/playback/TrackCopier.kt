/*
 * Builds a new Track from the given one and passes it to likeTrack. The copy's urlId is the
 * license with every "JAR_" removed, case-sensitively; for example, "JAR_abc" becomes "abc".
 */
package app.playback

import app.artist.Track

class TrackCopier(private val track: Track, private val player: PlaylistAdapter) {
    fun run() {
        val copy = Track()
        copy.urlId = if (!this.track.license.isBlank()) {
            this.track.license.replace("JAR_", "", false)
        } else {
            ""
        }
        copy.artist = track.artist
        copy.downloadStatus = 0
        copy.provider = 216
        copy.providerId = track.providerId
        copy.coverArt = track.coverArt

        val main = player.mainActivity
        main?.likeTrack(copy)
    }
}
