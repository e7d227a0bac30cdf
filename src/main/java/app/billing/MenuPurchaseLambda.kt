/*
 * Runs BillingManager.purchaseLifetime as a suspend lambda, passing "menu" as the trigger that
 * labels its analytics events.
 */
package app.billing

import com.at.MainActivity
import kotlinx.coroutines.CoroutineScope

class MenuPurchaseLambda(val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        BillingManager.purchaseLifetime(activity, "menu")
    }
}
