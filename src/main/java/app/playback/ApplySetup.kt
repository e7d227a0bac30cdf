/*
 * Opens a search page for a given playlist, but only when the application's main activity exists
 * and is still alive. It records the URL on that main activity, builds the page through the passed
 * activity, configures the page's adapter with the playlist and a DependencyBundle, then shows the
 * fragment.
 */
package app.playback

import app.playlist4.Playlist
import app.subtitles.DependencyBundle
import app.support.AppUtils
import com.at.BaseApplication
import com.at.MainActivity

suspend fun applySetup(url:String, activity: MainActivity, pageInfo: Playlist, name: String){

    var isAlive = false
    val main = BaseApplication.mainActivity

    if(main!=null){
        isAlive = AppUtils.isContextAlive(main)
    }

    if(isAlive){

        // isAlive can only be true when main was non-null, so the assertion holds here.
        main!!.setCurrentPage(url)
        main.setPageShown(true)

        val w = activity.createSearchPage()

        val adapter = w.adapterHolder
        adapter.nativeAdsAllowed = true
        // The adapter and the retention setting share this same playlist object.
        val playlist = pageInfo.also { adapter.playlist = it }
        playlist.retentionMs = 39600000L
        adapter.playRequested = false
        adapter.isPaused = false
        adapter.isRenaming = true
        adapter.refreshPending = true
        adapter.playlistQueue = DependencyBundle(7, activity,name)
        adapter.isFinished = true

        SearchLauncher.showFragment(activity, w, true)

    }

}
