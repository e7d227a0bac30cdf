package app.database

/** One row of a raw track query: its index in the result, a title and a subtitle. */
class TrackSummary {
    var index: Long = 0
    var title: String = ""
    var subtitle: String = ""
}
