package app.artist

/** How the player treats a track, from the kinds Track already tells apart. */
val Track.key: String
	get() = urlId

/** Played by the app's own player (a file or a stream), not by the web player. */
fun Track.isLocal(): Boolean = !usesWebPlayer()

/** A video: a local video file or a web video. */
fun Track.isVideo(): Boolean = isInLocalStorage() || isYoutube()

/** Tracks played in the web player overlay. */
fun Track.usesWebPlayer(): Boolean = isYoutube()

fun Track.needsOverlay(): Boolean = isYoutube()

fun Track.isPlaceholder(): Boolean = isEmptyUrl()

fun Track.isRemote(): Boolean = urlId.startsWith("http://") || urlId.startsWith("https://")

/** Radio and podcast streams (types 70, 90, 100) and playlist streams. */
fun Track.isStream(): Boolean = type == 70 || type == 90 || type == 100 || urlId.contains(".m3u")

fun Track.isDownload(): Boolean = downloadStatus != 0.toByte()

/** The download is done and its file is on the device (status 2; 1 may be downloaded, 3 is downloading). */
fun Track.isDownloaded(): Boolean = downloadStatus == 2.toByte()

fun Track.subtitle(): String = artist
