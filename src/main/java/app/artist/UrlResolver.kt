package app.artist

/** The URL or path that [track] plays from. */
@Suppress("FunctionName")
fun UrlResolver(track: Track): String = track.getResolvedUrl()
