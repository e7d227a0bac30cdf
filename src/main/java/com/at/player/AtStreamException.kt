package com.at.player

/** Reported when the player could not play a stream. */
class AtStreamException : Exception()

/** Reported when a stream's server refused it (a bad HTTP status). */
class AtStreamForbiddenException : Exception()
