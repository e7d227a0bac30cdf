// Stand-in for a library part that is private in the served library: Media3's surface texture holder of
// its GL video view (SphericalGLSurfaceView), behind the library branch 2 of the merged class
// app.dispatch.TaskRunnable. No job of the app reaches it.
package render

import android.graphics.SurfaceTexture
import android.view.Surface
import androidx.media3.common.Player

interface SurfaceTextureHolder {
	var surfaceTexture: SurfaceTexture?
	var surface: Surface?
	val listeners: List<Listener>

	interface Listener {
		val player: Player
	}
}
