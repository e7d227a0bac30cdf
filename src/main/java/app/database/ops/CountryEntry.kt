package app.database.ops

/**
 * A playlist row offered in the "add to playlist" lists: its id, its name, and in [iso] how often
 * the track in question is already in it.
 */
class CountryEntry(var id: Long, country: String, var iso: Int) {
    var name: String = country
}
