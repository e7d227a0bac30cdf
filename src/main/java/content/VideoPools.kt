package content

import app.support.StringDecoder

/**
 * The video ids that the liked and starred genre tiles pick their picture from at random. The ids
 * are hidden configuration, blank in this copy.
 */
object VideoPools {
    @JvmField val likedVideoIds: List<String> = listOf(StringDecoder.decode(""))
    @JvmField val starredVideoIds: List<String> = listOf(StringDecoder.decode(""))
}
