// Stand-in for the Media3 video renderer's frame listener (private inside the served Media3).
package video

interface RendererCallback {
	fun notifySurfaceReady()

	fun releaseSurface()
}
