package app.ui.listeners

/** One genre tile of the genre list: its name, its image and its genre code. */
class GenreRow(val label: String, val imageName: String, val tag: String)
