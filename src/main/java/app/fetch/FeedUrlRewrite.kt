package app.fetch

import app.support.StringDecoder

/** The part of a resolved feed URL that resolveFeedUrl replaces, and its replacement: hidden values, blank in this copy. */
internal val from: Lazy<String> = lazy { StringDecoder.decode("") }

internal val to: Lazy<String> = lazy { StringDecoder.decode("") }
