// Stand-in for Google Cast's media model (play-services-cast is not served): the plain holders
// that CastHelper builds. No cast device is ever found, so nothing is sent with them.
package com.google.android.gms.cast

import com.google.android.gms.common.images.WebImage

class MediaMetadata(val mediaType: Int) {
	val strings = HashMap<String, String>()
	val images = ArrayList<WebImage>()
	/**
	 * Any key is stored here, unlike the Cast SDK, whose putString throws IllegalArgumentException
	 * when a known key does not hold a string.
	 */
	fun putString(key: String, value: String) { strings[key] = value }
	fun addImage(image: WebImage) { images.add(image) }

	companion object {
		const val MEDIA_TYPE_MOVIE = 1
		const val MEDIA_TYPE_MUSIC_TRACK = 3
		const val KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE"
		const val KEY_ARTIST = "com.google.android.gms.cast.metadata.ARTIST"
	}
}

class MediaInfo private constructor(val contentId: String, val streamType: Int, val contentType: String?, val metadata: MediaMetadata?) {
	class Builder(private val contentId: String) {
		private var streamType = STREAM_TYPE_BUFFERED
		private var contentType: String? = null
		private var metadata: MediaMetadata? = null
		fun setStreamType(type: Int) = apply { streamType = type }
		fun setContentType(type: String) = apply { contentType = type }
		fun setMetadata(value: MediaMetadata) = apply { metadata = value }
		fun build() = MediaInfo(contentId, streamType, contentType, metadata)
	}

	companion object {
		const val STREAM_TYPE_BUFFERED = 1
	}
}

class MediaLoadRequestData private constructor(val mediaInfo: MediaInfo?, val autoplay: Boolean) {
	class Builder {
		private var mediaInfo: MediaInfo? = null
		private var autoplay = true
		fun setMediaInfo(info: MediaInfo) = apply { mediaInfo = info }
		fun setAutoplay(value: Boolean) = apply { autoplay = value }
		fun build() = MediaLoadRequestData(mediaInfo, autoplay)
	}
}

class MediaQueueItem private constructor(val media: MediaInfo, val autoplay: Boolean) {
	class Builder(private val media: MediaInfo) {
		private var autoplay = true
		fun setAutoplay(value: Boolean) = apply { autoplay = value }
		fun build() = MediaQueueItem(media, autoplay)
	}
}
