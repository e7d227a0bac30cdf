package state

import client.StoreClient

/** The billing client built at start, and the purchases listener it is built with. */
object ClientHolder {
	@JvmStatic
	var client: StoreClient? = null
	@JvmStatic
	var listener: Any? = null
}
