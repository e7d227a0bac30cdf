/*
 * Opens the provider page for the handle that loadArtistArt stored, passing the track's artist
 * name, or shows the R.string.no toast when the handle is empty; the event is logged either way.
 */
package app.artist

import app.playback.SearchLauncher
import app.ui.DialogUtils
import app.util2.AppHelpers
import com.at.MainActivity
import com.at.R
import kotlin.jvm.internal.Ref

/**
 * Opens the artist's YouTube channel page or shows a toast if unavailable.
 */
internal suspend fun openArtistYoutube(
    linkRef: Ref.ObjectRef<*>,
    artist: Track,
    activity: MainActivity,
) {
    val link: String = linkRef.element as String
    if (link.isNotEmpty()) {
        SearchLauncher.openProviderPage(link, artist.artist)
    } else {
        DialogUtils.postToastRunnable(activity, R.string.no, 1)
    }
    AppHelpers.logEventSimple("go_to_artist_youtube")
}
