package app.fetch

/**
 * The two parts of a "first_second" provider id (TrackParser.parseArtistTitle): [artist], the
 * stream id, and [title], the lookup query; both "" when the id has no such parts.
 */
class ArtistTitle(var artist: String = "", var title: String = "")
