package app.youtube.parse

import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.graphics.drawable.Icon

object NotificationSupport {
	/** Nothing needs to be done before a channel is made on the API levels this app runs on. */
	@JvmStatic
	fun prepareChannelCreation() {}

	/** Nothing needs to be done before a picture-in-picture action is made on these API levels. */
	@JvmStatic
	fun prepareAction() {}

	@JvmStatic
	fun newPipParamsBuilder(): PictureInPictureParams.Builder = PictureInPictureParams.Builder()

	@JvmStatic
	fun prevAction(icon: Icon, intent: PendingIntent) = RemoteAction(icon, "Previous", "Previous", intent)

	@JvmStatic
	fun playPauseAction(icon: Icon, intent: PendingIntent) = RemoteAction(icon, "Play/Pause", "Play/Pause", intent)

	@JvmStatic
	fun nextAction(icon: Icon, intent: PendingIntent) = RemoteAction(icon, "Next", "Next", intent)

	@JvmStatic
	fun setActions(params: PictureInPictureParams.Builder, actions: List<RemoteAction>) {
		params.setActions(actions)
	}
}
