/*
 * Holds the app's billing state in one process-wide object. querySubscriptionDetails fills the
 * subscription product, the offer token for each plan, the prices and a savings percentage, and
 * purchaseSubscription needs these before it can launch a flow. purchaseLifetime queries its own
 * in-app product on each call. hasActiveSubscription and hasLifetimePurchase check purchase lists
 * through verifySignature, which also acknowledges verified purchases. Most failures are reported
 * through dialogs or toasts, CrashReporter and analytics events rather than thrown.
 */
package app.billing

import android.app.Activity
import android.app.Dialog
import android.util.Base64
import app.util2.AppHelpers.logEventSimple
import app.util2.AppHelpers.logEventWithParam
import app.util2.AppHelpers.logPurchaseError
import billing.CallbackAdapter
import app.init.LazyInitializer
import app.support.AppConfig
import app.ads.AppUtils
import app.main.handlers.AppConstants
import app.main.handlers.CrashReporter
import app.tasks.BillingReadyTask
import app.ui.DialogUtils
import app.ui.common.DialogHost
import app.ui.dialogs.PurchaseErrorContent
import app.ui.ToastRunnable
import com.android.billingclient.api.AcknowledgePurchaseParams
import client.StoreClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import com.at.MainActivity
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException

object BillingManager {

    /**
     * Every use goes through a safe call or an early return. While it is null, subscription
     * launches report an error, the query methods return early and acknowledgement is skipped.
     */
    var billingClient: StoreClient? = null
    var subscribed = false
    var purchased = false
    var showAds = true

    @JvmStatic
    fun isPremium(): Boolean =
        handlers.DebugFlags.debug && !subscribed && !purchased || subscribed || purchased

    var loaded = false

    /**
     * Tokens are set only while empty, so the first offer seen for each base plan is kept across
     * repeated queries; purchaseSubscription treats an empty token as an error.
     */
    var weeklyOfferToken = ""
    var monthlyOfferToken = ""
    var yearlyOfferToken = ""

    var lifetimeProductDetails: ProductDetails? = null
    var subscriptionDetails: ProductDetails? = null

    /**
     * First-phase formatted prices, overwritten by any later offer whose first phase is not free;
     * empty until a query fills them.
     */
    var weeklyPrice: String = ""
    var monthlyPrice: String = ""
    var yearlyPrice: String = ""
    var savingsPercent: Long = 0

    val purchaseListener = CallbackAdapter(3)

    val publicKey by lazy(LazyInitializer(4))

    @JvmStatic
    fun markLoaded() {
        loaded = true
        // The flag is set before the task is posted, so the task sees loaded as true.
        AppUtils.postToMain(BillingReadyTask())
    }

    /**
     * Passing false for yearly selects the weekly token. Without subscriptionDetails or the chosen
     * token, the user is notified and an event logged. The outer catch turns any other throwable
     * into a UI-thread toast plus a crash record, so callers never see an exception.
     */
    @JvmStatic
    fun purchaseSubscription(yearly: Boolean, activity: Activity) {
        try {
            val details = subscriptionDetails
            if (details != null) {
                val offerToken = if (yearly) yearlyOfferToken else weeklyOfferToken
                if (offerToken.isEmpty()) {
                    DialogUtils.reportAndNotify()
                    logEventSimple("purchase_error_empty_token")
                } else {
                    val productDetailsParamsList = listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(details)
                            .setOfferToken(offerToken)
                            .build()
                    )
                    // The build is guarded separately so that its failure shows the purchase-error
                    // dialog instead of the toast; the return skips the launch.
                    val flowParams = try {
                        BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .build()
                    } catch (e: Throwable) {
                        val dialog = Dialog(activity)
                        DialogHost.show(activity, dialog) { PurchaseErrorContent(activity, dialog) }
                        CrashReporter.recordException(e)
                        logEventWithParam("purchase_crash_billing_flow", "gcm", "Build failed: " + (e.message ?: ""))
                        return
                    }
                    val response = billingClient?.launchBillingFlow(activity, flowParams)
                    // A null response means billingClient was unset. Any code other than 0 (OK) is
                    // logged as a failure, with "null" when there was no response.
                    if (response == null || response.responseCode != 0) {
                        DialogUtils.reportAndNotify()
                        logEventWithParam("purchase_error_billing_flow", "error_code", "${response?.responseCode}")
                    }
                }
            } else {
                DialogUtils.reportAndNotify()
                logPurchaseError(if (yearly) "yearly" else "weekly", "paywall")
            }
        } catch (e: Throwable) {
            activity.runOnUiThread(ToastRunnable(activity, 2))
            CrashReporter.recordException(e)
            logEventWithParam("purchase_crash_billing_product", "gcm", e.message ?: "")
        }
    }

    // Verifies the purchase signature and acknowledges verified, unacknowledged purchases.
    @JvmStatic
    fun verifySignature(purchase: Purchase): Boolean {
        // The first access initializes the lazy publicKey; if it is not a PublicKey, the cast
        // throws before any check.
        val key = publicKey as PublicKey
        val originalJson = purchase.originalJson
        val signatureBase64 = purchase.signature
        var verified = false
        // Flag 0 is DEFAULT. Malformed Base64 becomes null and leaves the purchase unverified.
        val signatureBytes: ByteArray? = try {
            Base64.decode(signatureBase64, 0)
        } catch (e: IllegalArgumentException) {
            null
        }
        if (signatureBytes != null) {
            try {
                // The signature covers the exact UTF-8 bytes of originalJson, so any change to
                // that string makes verify return false.
                val signature = Signature.getInstance("SHA1withRSA")
                signature.initVerify(key)
                signature.update(originalJson.toByteArray(Charsets.UTF_8))
                if (signature.verify(signatureBytes)) {
                    verified = true
                }
            } catch (e: NoSuchAlgorithmException) {
                // not verified
            } catch (e: InvalidKeyException) {
                // not verified
            } catch (e: SignatureException) {
                // not verified
            }
        }

        // purchaseState 1 is PURCHASED; pending or already acknowledged purchases are skipped. The
        // acknowledgement is asynchronous, its result goes to CallbackAdapter(4), and it doesn't
        // affect the return value.
        if (verified && purchase.purchaseState == 1 && !purchase.isAcknowledged) {
            val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            billingClient?.acknowledgePurchase(params, CallbackAdapter(4))
        }

        // The result reflects only the signature check, so a pending purchase with a valid
        // signature returns true without being acknowledged.
        return verified
    }

    /**
     * Returns true at the first purchase in state 1 that passes verifySignature, whatever its
     * product. A null or empty list, or an exception (which is recorded), gives false.
     */
    @JvmStatic
    fun hasActiveSubscription(purchases: List<Purchase>?): Boolean {
        try {
            if (purchases != null) {
                for (purchase in purchases) {
                    if (purchase.purchaseState == 1 && verifySignature(purchase)) return true
                }
            }
        } catch (e: Exception) {
            CrashReporter.recordException(e)
        }
        return false
    }

    /**
     * Because the product check runs first, purchases of other products are never verified or
     * acknowledged here.
     */
    @JvmStatic
    fun hasLifetimePurchase(purchases: List<Purchase>?): Boolean {
        try {
            if (purchases != null) {
                for (purchase in purchases) {
                    if (purchase.products.contains(AppConstants.echoLifetimeKey) && purchase.purchaseState == 1 && verifySignature(
                            purchase
                        )
                    ) return true
                }
            }
        } catch (e: Exception) {
            CrashReporter.recordException(e)
        }
        return false
    }

    /**
     * Returns silently when billingClient is null. The query sits outside the try, so a null
     * productDetailsList throws NullPointerException to the caller; trigger only labels the
     * events.
     */
    suspend fun purchaseLifetime(activity: MainActivity, trigger: String) {
        val products = listOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(AppConstants.echoLifetimeKey)
                .setProductType("inapp")
                .build()
        )
        val queryParamsBuilder = QueryProductDetailsParams.newBuilder().setProductList(products)
        val client = billingClient ?: return
        val result = client.queryProductDetails(queryParamsBuilder.build())
        for (d in result.productDetailsList!!) {
            if (d.productId == AppConstants.echoLifetimeKey) {
                // If no matching product comes back, the details from an earlier call stay in
                // place and are used for the launch.
                lifetimeProductDetails = d
                d.oneTimePurchaseOfferDetails
            }
        }

        try {
            val productDetails = lifetimeProductDetails
            if (productDetails == null) {
                DialogUtils.reportAndNotify()
                logPurchaseError("lifetime", trigger)
                return
            }
            val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build()
            )
            val flowParams = try {
                BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build()
            } catch (e: Throwable) {
                val dialog = Dialog(activity)
                DialogHost.show(activity, dialog) { PurchaseErrorContent(activity, dialog) }
                CrashReporter.recordException(e)
                logEventWithParam("purchase_crash_billing_flow", "gcm", "Build failed: " + (e.message ?: ""))
                return
            }
            val response = billingClient?.launchBillingFlow(activity, flowParams)
            // A null response fails this comparison too, since null != 0. A code of 0 only means
            // the flow was launched, so the success event is logged before the user finishes or
            // cancels.
            if (response?.responseCode != 0) {
                DialogUtils.reportAndNotify()
                logEventWithParam("purchase_error_billing_flow", "error_code", "${response?.responseCode}")
            } else {
                logEventWithParam("lifetime_purchase_success", "trigger", trigger)
            }
        } catch (e: Throwable) {
            // runOnUiThread lets the toast show whichever thread this coroutine is running on.
            activity.runOnUiThread(ToastRunnable(activity, 1))
            CrashReporter.recordException(e)
            logEventWithParam("lifetime_purchase_error", "gcm", e.message ?: "")
        }
    }

    /**
     * Returns early when billingClient is null, and throws NullPointerException when
     * productDetailsList is null.
     */
    suspend fun querySubscriptionDetails() {
        val products = listOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(AppConstants.premiumTier)
                .setProductType("subs")
                .build()
        )
        if (products.isEmpty()) return

        val queryParamsBuilder = QueryProductDetailsParams.newBuilder().setProductList(products)
        val client = billingClient ?: return
        val productDetailsResult = client.queryProductDetails(queryParamsBuilder.build())
        // weeklyCents and yearlyCents are reset for each product, so savingsPercent ends up
        // holding the value computed for the last product returned.
        for (details in productDetailsResult.productDetailsList!!) {
            var savings = 0L
            var weeklyCents = 0L
            var yearlyCents = 0L
            if (details.productId == AppConstants.premiumTier) {
                subscriptionDetails = details
                details.subscriptionOfferDetails?.forEach { offer ->
                    val phases = offer.pricingPhases.pricingPhaseList
                    // phases[0] requires at least one pricing phase. A free first phase (0 micros)
                    // keeps the earlier price, but the token is still recorded; the Cents
                    // variables hold priceAmountMicros.
                    val firstPhasePrice = phases[0].priceAmountMicros
                    val token = offer.offerToken
                    when (offer.basePlanId) {
                        AppConstants.weeklyPeriod -> {
                            if (firstPhasePrice != 0L) {
                                weeklyPrice = phases[0].formattedPrice
                                weeklyCents = phases[0].priceAmountMicros
                            }
                            if (weeklyOfferToken.isEmpty()) weeklyOfferToken = token
                        }

                        "monthly" -> {
                            if (firstPhasePrice != 0L) {
                                monthlyPrice = phases[0].formattedPrice
                            }
                            if (monthlyOfferToken.isEmpty()) monthlyOfferToken = token
                        }

                        "yearly" -> {
                            if (firstPhasePrice != 0L) {
                                yearlyPrice = phases[0].formattedPrice
                                yearlyCents = phases[0].priceAmountMicros
                            }
                            if (yearlyOfferToken.isEmpty()) yearlyOfferToken = token
                        }
                    }
                }
            }
            // Savings of the yearly plan against the weekly price, counting 48 weeks a year
            if (weeklyCents > 0 && yearlyCents > 0) {
                // Integer math in micros. Weekly 5,000,000 and yearly 120,000,000 give (5,000,000
                // - 2,500,000) * 100 / 5,000,000 = 50; a yearly price above 48 weekly prices gives
                // a negative value.
                savings = (weeklyCents - yearlyCents / 48) * 100 / weeklyCents
            }
            savingsPercent = savings
        }
    }
}
