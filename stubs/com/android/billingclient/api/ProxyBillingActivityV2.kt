// Stand-in for Play Billing's proxy activity (Play Billing is not served): the receiver that gets
// the external-offer result. Nothing starts it here; the store stand-in answers unpaid.
package com.android.billingclient.api

import android.app.Activity
import android.os.ResultReceiver

class ProxyBillingActivityV2 : Activity() {
	@JvmField
	var d: ResultReceiver? = null
}
