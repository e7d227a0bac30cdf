/*
 * Sends text messages to the current Cast session on one fixed namespace. It also parses each
 * incoming message into an event name and a data value and forwards them to the sender of every
 * registered listener. Callers add listeners directly to the public set.
 */
package app.cast

import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.framework.SessionManager

class CastMessageDispatcher(val sessionManager: SessionManager?) :
    Cast.MessageReceivedCallback {
    val listeners = HashSet<TrackViewHolder?>()


    fun sendMessage(message: String) {
        try {
            // A null sessionManager throws here and is rethrown wrapped. With no current session,
            // the message is dropped.
            val session = sessionManager!!.getCurrentCastSession()
            if (session != null) session.sendMessage(
                "urn:x-cast:com.pierfrancescosoffritti.androidyoutubeplayer.chromecast.communication",
                message
            )
        } catch (vme: Exception) {
            throw RuntimeException(vme)
        }
    }

    override fun onMessageReceived(castDevice: CastDevice, namespace: String, message: String) {
        // Takes the value of each "key:value" pair, stripped of quotes and braces
        val items = message.split(",").toTypedArray()
        val messageItemList: MutableList<String?> = ArrayList()
        // Every comma-separated piece must contain a colon. Values holding commas or colons are
        // cut at them.
        for (i in items) {
            messageItemList.add(
                i.split(":")[1].trim()
                    .replace("\"", "").replace("{", "").replace("}", ""))
        }
        // The first pair gives the event and the second its data, so {"a":"VIDEO_ID","b":"abc"}
        // yields VIDEO_ID and abc.
        val event = messageItemList[0]
        val data = messageItemList[1]

        for (playerHolder in listeners) {
            // Every listener must be non-null. Events not matched below are ignored.
            val sender = playerHolder!!.sender
            when (event) {
                "STATE_CHANGED" -> sender.sendStateChange(data)
                "VIDEO_ID" -> sender.sendVideoId(data)
                "VIDEO_CURRENT_TIME" -> sender.sendVideoCurrentTime(data)
                "VIDEO_DURATION" -> sender.sendVideoDuration(data)
                "READY" -> sender.sendReady()
                "PLAYBACK_QUALITY_CHANGED" -> sender.sendPlaybackQualityChange(data)
                "PLAYBACK_RATE_CHANGED" -> sender.sendPlaybackRateChange(data)
                "ERROR" -> sender.sendError(data)
                "API_CHANGED" -> sender.sendApiChange()
                "IFRAME_API_READY" -> sender.sendYouTubeIFrameAPIReady()
            }
        }
    }
}
