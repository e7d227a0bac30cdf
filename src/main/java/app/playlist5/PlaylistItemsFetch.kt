package app.playlist5

import app.support.StringDecoder

/**
 * The paging state of one playlist-items request (PlaylistImporter): the page [token] to ask for
 * and the hidden Data API key ([apiKey]). [kind] names the key's slot in the hidden values (19).
 */
class PlaylistItemsFetch(val kind: Int) {
    var token: String = ""
    val apiKey: Lazy<String> = lazy(LazyThreadSafetyMode.NONE) { StringDecoder.decode("") }
}
