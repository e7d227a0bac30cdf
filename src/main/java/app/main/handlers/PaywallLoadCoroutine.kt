package app.main.handlers

import app.billing.BillingManager
import com.at.PaywallActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Queries subscription details on the caller's dispatcher, then switches to the main dispatcher to
 * load the purchase status.
 */
internal suspend fun PaywallActivity.loadPaywall() {
    BillingManager.querySubscriptionDetails()
    withContext(Dispatchers.Main) {
        loadPurchaseStatus()
    }
}
