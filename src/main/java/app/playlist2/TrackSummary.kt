package app.playlist2

/**
 * One row of the local library's artists, albums or genres (app.media.list.MediaListAdapter): the
 * id of one of its tracks, its name and a cover of one of its tracks.
 */
class TrackSummary(@JvmField val id: Long, @JvmField val title: String?, @JvmField val coverArt: String?)
