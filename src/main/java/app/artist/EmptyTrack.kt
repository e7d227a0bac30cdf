package app.artist

/** The track that stands for "no track" where a lookup finds nothing. */
@JvmField
val EmptyTrack = Track()
