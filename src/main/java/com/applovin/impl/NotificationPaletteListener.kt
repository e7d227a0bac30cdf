package com.applovin.impl

import android.content.Context
import android.graphics.Bitmap
import androidx.palette.graphics.Palette
import app.player.listeners.PlaybackNotifier

/**
 * An app job filed under an ad library's package name (not that library's code). Kind 5: the
 * artwork's palette gives the notification's bar colour, then the notification is shown.
 */
class NotificationPaletteListener(val notifier: PlaybackNotifier, val context: Context, val bitmap: Bitmap, val kind: Int) : Palette.PaletteAsyncListener {
	override fun onGenerated(palette: Palette?) {
		notifier.backgroundColor = palette?.getDarkMutedColor(-10395295) ?: -10395295
		notifier.showNotification(bitmap)
	}
}
