// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (a pooling-container listener that releases its target's composition: internal in Compose ui). No job of the app
// reaches it.
package compose

interface Releasable {
	fun release()
}

class ReleaseListener(@JvmField val target: Releasable)
