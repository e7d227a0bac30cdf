// Stand-in for a library part that is private in the served library: emoji2's EmojiProcessor
// match callback and the rasterizer state it marks (package-private), behind the library branch
// of the merged class app.playlist.PlaylistPage. No job of the app reaches it.
package emoji

interface ResultFilter {
	fun handleMatch(source: CharSequence, start: Int, end: Int, state: FilterState): Boolean
	val result: Any
}

class FilterState {
	@JvmField var flags: Int = 0
}
