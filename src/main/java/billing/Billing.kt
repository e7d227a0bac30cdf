package billing

import app.billing.BillingManager

/** The purchase state as the settings screen reads it (BillingManager). */
object Billing {
	@JvmStatic
	fun isPremium(): Boolean = BillingManager.isPremium()
}
