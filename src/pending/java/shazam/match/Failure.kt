/*
 * Result case that holds a failure reason of any type, which may be null.
 */
package shazam.match

internal data class Failure(val reason: Any?) : Result()
