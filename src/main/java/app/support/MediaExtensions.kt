package app.support

/**
 * File extensions of video files, which the local music library leaves out.
 */
object MediaExtensions {
    @JvmField
    val videoExtensions = listOf(".mp4", ".m4v", ".mkv", ".webm", ".avi", ".mov", ".3gp", ".flv", ".wmv", ".mpg", ".mpeg", ".ts")

    /** Extensions of the media files a download may be named with (audio, then video). */
    @JvmField
    val extensions = listOf(".mp3", ".m4a", ".aac", ".ogg", ".opus", ".flac", ".wav") + videoExtensions

    /** True when [path] ends with an audio file's extension (the first of [extensions], before the video ones). */
    @JvmStatic
    fun isAudioFile(path: String): Boolean = (extensions - videoExtensions).any { path.endsWith(it) }

    /** SQL condition on track.file_name that is true for a video file. */
    @JvmField
    val lazyMediaTypes: Lazy<String> = lazy {
        videoExtensions.joinToString(" or ", "(", ")") { "file_name like '%$it'" }
    }
}
