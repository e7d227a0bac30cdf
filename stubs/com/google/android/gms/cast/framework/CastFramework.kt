// Stand-in for the Google Cast framework (play-services-cast-framework is not served). It finds no
// cast device: the route button's chooser says so, and no CastSession ever starts.
package com.google.android.gms.cast.framework

import android.content.Context
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.gms.cast.framework.media.RemoteMediaClient

object CastButtonFactory {
	/** Lets [button] open the device chooser. */
	@JvmStatic
	fun setUpMediaRouteButton(context: Context, button: MediaRouteButton) {
		button.routeSelectorSet = true
	}
}

/** The app's cast context; never created, as no device is found. */
class CastContext private constructor()

/** A session with a cast device; none ever starts. */
class CastSession private constructor() {
	val remoteMediaClient: RemoteMediaClient? = null
}
