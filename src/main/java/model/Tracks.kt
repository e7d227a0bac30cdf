package model

import app.artist.Track

object Tracks {
	/** Stands for "no track": a position outside the queue. */
	@JvmField val empty = Track()
}
