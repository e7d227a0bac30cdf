package app.playback

import app.playlist4.Playlist
import com.at.BaseApplication

/**
 * Sets the main activity's toolbar title to the playlist's title. Nothing happens if either the
 * activity or its toolbar is null.
 */
fun setToolbarTitle(pageInfo: Playlist){
    var title = ""
    val main = BaseApplication.mainActivity
    if(main!=null){
        title = pageInfo.title
        main.toolbar?.setTitle(title)
    }
}
