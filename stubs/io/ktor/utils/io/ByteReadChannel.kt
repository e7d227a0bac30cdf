// Stand-in for Ktor's ByteReadChannel (Ktor is not on the class path here): only whether the
// channel is closed for reading, which AppHelpers' copy of Ktor's conversion checks.
package io.ktor.utils.io

interface ByteReadChannel {
    val isClosedForRead: Boolean
}
