// Stand-in for Compose's text handle state (internal to the served Compose foundation).
package selection

enum class FetchContinuation { Selection, Cursor }
