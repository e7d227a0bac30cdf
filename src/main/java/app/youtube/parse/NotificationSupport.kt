package app.youtube.parse

object NotificationSupport {
	/** Nothing needs to be done before a channel is made on the API levels this app runs on. */
	@JvmStatic
	fun prepareChannelCreation() {}
}
