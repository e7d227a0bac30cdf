package com.at

/** Reported when the media store gave no entry for a file another app shared. */
class AtEmptyUriException : Exception()
