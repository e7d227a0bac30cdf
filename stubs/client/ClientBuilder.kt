// Stand-in for the app store's billing client (the store's library is not served here): a client
// that never reaches a store. start() answers BILLING_UNAVAILABLE, so nothing is ever bought.
package client

import android.content.Context

class ClientBuilder(private val context: Context) {
	var listener: Any? = null
	var callback: Any? = null

	fun build(): StoreClient = StoreClient(listener)
}

class StoreClient(val listener: Any?) {
	interface StateListener {
		fun onSetupFinished(responseCode: Int)
		fun onDisconnected()
	}

	var ready = false
		private set

	fun start(stateListener: StateListener) {
		ready = false
		stateListener.onSetupFinished(BILLING_UNAVAILABLE)
	}

	companion object {
		const val OK = 0
		const val BILLING_UNAVAILABLE = 3
	}
}
