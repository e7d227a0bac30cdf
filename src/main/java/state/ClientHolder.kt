package state

import client.StoreClient

/** The billing client built at start, and the purchases listener it is built with. */
object ClientHolder {
	/** The billing manager's client: the purchase, price and restore paths use the one built here. */
	@JvmStatic
	var client: StoreClient?
		get() = app.billing.BillingManager.billingClient
		set(value) { app.billing.BillingManager.billingClient = value }
	@JvmStatic
	var listener: Any? = null
}
