// Stand-in for the Google Cast framework's media client (not served); no session ever gives one.
package com.google.android.gms.cast.framework.media

import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaQueueItem
import org.json.JSONObject

class RemoteMediaClient private constructor() {
	fun load(request: MediaLoadRequestData): Any? = null
	fun queueLoad(items: Array<MediaQueueItem>, startIndex: Int, repeatMode: Int, playPosition: Long, customData: JSONObject?): Any? = null
}
