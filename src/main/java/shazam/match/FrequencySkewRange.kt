package shazam.match

/** A range of a matched item's frequency (or time) skew. */
data class FrequencySkewRange(val lowerBound: Double, val upperBound: Double)
