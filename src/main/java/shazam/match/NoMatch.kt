/*
 * Result case meaning the query found nothing, and it keeps the signature that was queried.
 */
package shazam.match

internal data class NoMatch(val querySignature: Signature) : MatchResult()
