package app.support

/**
 * The download client under the name its callers use: [instance] is the shared [HttpClient]
 * (HttpClient.clientLazy), and the two lookup addresses beside it are hidden.
 */
object TrackDownloader {
	@JvmStatic
	val instance: HttpClient
		get() = HttpClient.clientLazy.value

	/** The author-info lookup address; a video id is appended. Hidden. */
	@JvmStatic
	val authorInfoUrl: String
		get() = StringDecoder.decode("")

	/** The video-info lookup address; a video id is appended. Hidden. */
	@JvmStatic
	val videoInfoUrl: String
		get() = StringDecoder.decode("")
}
