package app.support

/** A row kind of the lists: [id] is the string resource that names it. */
class ImageEntry(val id: Int) {
	/** A list item built from a track: its cover [image], [title], [tags] and [urlId]. */
	var image: String = ""
	var title: String = ""
	var tags: String = ""
	var urlId: String = ""

	constructor(id: Int, image: String, title: String, tags: String, urlId: String) : this(id) {
		this.image = image
		this.title = title
		this.tags = tags
		this.urlId = urlId
	}

	constructor(id: Int, image: String, title: String, tags: String) : this(id, image, title, tags, "")
}
