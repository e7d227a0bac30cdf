package app.tasks

import app.support.StringDecoder

/**
 * The hidden text values that HtmlScraper's page markers (kinds 13 to 26) and suggestions
 * address (kind 10) and PlaylistHelper's lazy default (kind 9) are read from, each through the
 * string decoder.
 */
class DeferredValue(private val kind: Int) : () -> String {
    override fun invoke(): String = when (kind) {
        9, 10, in 13..26 -> StringDecoder.decode("")
        else -> throw IllegalArgumentException("no value of kind $kind")
    }
}
