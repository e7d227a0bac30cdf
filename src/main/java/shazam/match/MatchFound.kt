/*
 * Result case that carries the items that matched and the signature that was queried.
 */
package shazam.match

internal data class MatchFound(
    val matchedMediaItems: List<MatchedMediaItem>,
    val querySignature: Signature,
) : MatchResult() {
    override fun toString(): String =
        "Match(matchedMediaItems=$matchedMediaItems, querySignature=$querySignature)"
}
