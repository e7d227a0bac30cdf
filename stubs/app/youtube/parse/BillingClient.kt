// Stand-in for Play Billing's client internals (Play Billing is not served), behind the library
// branches 6 and 7 of the merged class app.runner.ActionRunnable: a request that timed out. No job
// of the app reaches it; the store client the app uses is client.StoreClient.
package app.youtube.parse

import com.android.billingclient.api.BillingResult

interface BillingClient {
	fun setConnectionState(state: Int)
	fun logResult(reason: Int, operation: Int, result: BillingResult)
}

interface ResponseHandler {
	val client: BillingClient
	fun deliverResult(result: BillingResult)
}

object ResultCodes {
	/** SERVICE_TIMEOUT (-3). */
	@JvmField
	val failureResult = BillingResult(-3)
}
