package connection

import android.app.Application
import android.util.Log
import client.StoreClient

/** Hears whether the billing client reached the store. */
class ConnectionCallback(private val application: Application) : StoreClient.StateListener {
	override fun onSetupFinished(responseCode: Int) {
		if (responseCode != StoreClient.OK) Log.i("Billing", "store not available ($responseCode)")
	}

	override fun onDisconnected() {
		Log.i("Billing", "store disconnected")
	}
}
