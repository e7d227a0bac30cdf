/*
 * Result case that holds a success value of any type, which may be null.
 */
package shazam.match

internal data class Success(val data: Any?) : Result()
