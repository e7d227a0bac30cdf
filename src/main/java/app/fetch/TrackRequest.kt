package app.fetch

import app.support.StringDecoder

/** The station list's stream address: a station's url is [urlPrefix] followed by its id (hidden). */
object TrackRequest {
    val urlPrefix: String by lazy(LazyThreadSafetyMode.NONE) { StringDecoder.decode("") }
}
