/*
 * Result case that carries the kit's match exception together with the signature that was queried.
 */
package shazam.match

import com.shazam.shazamkit.ShazamKitMatchException

internal data class MatchError(
    val exception: ShazamKitMatchException,
    val querySignature: Signature,
) : MatchResult() {
    override fun toString(): String =
        "Error(exception=$exception, querySignature=$querySignature)"
}
