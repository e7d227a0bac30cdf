package app.playlist3

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import app.playlist4.Playlist
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlaylistDialogClickListener(val adapter: PlaylistAdapter, val activity: MainActivity, val playlist: Playlist, val mode : Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {

        // Mode 0 removes the playlist's duplicate tracks and any other mode deletes the playlist. Both run on Dispatchers.IO in the
        // host fragment's lifecycle scope, so they are cancelled with the host.
        when(mode) {

            0 -> {

                adapter.host.lifecycleScope.launch(Dispatchers.IO) {

                    ResetCacheCoroutine(activity, playlist, adapter, dialog)()

                }

            }

            else -> {

                adapter.host.lifecycleScope.launch(Dispatchers.IO){
                    ClearCacheCoroutine(activity, playlist, adapter, dialog)()
                }

            }

        }

    }

}
