/*
 * Tracks network connectivity from broadcasts and tells listeners on the main handler when a
 * connection is reported. A call to onReceive can be skipped once through ignoreNext. Otherwise it
 * reads the active network state, updates connected, and posts onChanged(true) to every non-null
 * listener while connected is true.
 */
package app.main.handlers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import service.NetworkListener as ConnectivityListener
import com.at.player.PlayerService

class ConnectivityReceiver : BroadcastReceiver() {
    /**
     * Null until a broadcast sets it, and left unchanged when the network is neither connected nor
     * flagged as having no connectivity.
     */
    var connected: Boolean? = null
    var listeners: ArrayList<ConnectivityListener?>? = null
    var ignoreNext: Boolean = false

    override fun onReceive(context: Context, intent: Intent?) {
        // One-shot skip: the flag is cleared, so only the next broadcast is dropped.
        if (ignoreNext) {
            ignoreNext = false
            return
        }
        if (intent?.extras != null) {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val networkInfo = cm?.activeNetworkInfo
            if (networkInfo?.state == NetworkInfo.State.CONNECTED) {
                this.connected = true
            } else if (intent.getBooleanExtra(
                    ConnectivityManager.EXTRA_NO_CONNECTIVITY,
                    false
                )
            ) {
                this.connected = false
            }
            // Throws if listeners was never assigned. Only a connected state is forwarded; a
            // disconnect updates connected but notifies no one.
            for (lst in this.listeners!!) {
                if (this.connected != null && lst != null && this.connected == true) {
                    PlayerService.mainHandler.post { lst.onChanged(true) }
                }
            }
        }
    }
}
