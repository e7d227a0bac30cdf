package com.unity3d.services.ads.gmascar.managers

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.Toast
import app.player.listeners.PlaybackNotifier

/**
 * App jobs filed under an ad library's package name (not that library's code). Kind 26 loads the
 * cover at path [first] for the notifier [second]; kind 28 shows the message [second] in the
 * context [first].
 */
class a_2(val kind: Int, val first: Any?, val second: Any?) : Runnable {
	override fun run() {
		when (kind) {
			26 -> {
				val notifier = second as PlaybackNotifier
				val bitmap = try {
					BitmapFactory.decodeFile(first as String)
				} catch (e: Exception) {
					null
				}
				notifier.coverTarget?.onLoaded(bitmap) ?: notifier.updateArtwork(notifier.service, bitmap)
			}
			28 -> Toast.makeText(first as Context, second as String, Toast.LENGTH_LONG).show()
		}
	}
}
