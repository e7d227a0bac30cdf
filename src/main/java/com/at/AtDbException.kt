package com.at

/** Reported when the playlist database could not be created. */
class AtDbCreateException : Exception()

/** Reported when a read from the playlist database failed. */
class AtDbReadException : Exception()

/** Reported when a write to the playlist database failed. */
class AtDbWriteException : Exception()
