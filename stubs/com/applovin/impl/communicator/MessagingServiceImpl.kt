// Stand-in for the AppLovin SDK's messaging service (not served), whose delivery step is run by
// app.dispatch.TaskRunnable 26. No ad SDK runs here: the step does nothing.
package com.applovin.impl.communicator

object MessagingServiceImpl {
	@JvmStatic
	fun d(message: CommunicatorMessageImpl?) {}
}
