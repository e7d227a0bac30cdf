// Stand-in for a library's wrapper (the library's class is not public), behind the library branch
// 7 of the merged class billing.CallbackAdapter: what it wraps. No job of the app reaches it.
package app.playlist

class CommitPlaylistBlock(private val wrapped: Any) {
	fun delegate(): Any = wrapped
}
