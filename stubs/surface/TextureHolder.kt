// Stand-in for a library part that is private in the served library: Media3's surface texture holder of its
// GL video view, handing a new surface to the players, behind the library branch 3 of the merged class
// app.dispatch.ActionRunnable. No job of the app reaches it.
package surface

import android.graphics.SurfaceTexture
import android.view.Surface
import playback.UserMessage

interface TextureHolder {
	var surfaceTexture: SurfaceTexture?
	var surface: Surface?
	val listeners: List<UserMessage.Listener>
}
