package com.ironsource

import app.io.PlaybackController
import com.at.components.options.Options

/**
 * An app job filed under an ad library's package name (not that library's code). Kind 2 seeks the
 * player to [value] ms and saves the position.
 */
class O_2(val target: Any?, val value: Long, val kind: Int) : Runnable {
	override fun run() {
		if (kind == 2) {
			val controller = target as PlaybackController
			controller.player.seekTo(value)
			Options.positionMs = value
		}
	}
}
