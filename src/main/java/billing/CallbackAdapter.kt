/*
 * CallbackAdapter implements several billing, Guava, Firebase, Compose and AndroidX callback
 * interfaces in one class, and the kind fixed at construction picks the branch each entry point
 * runs. On the billing path, a kind 5 purchases response sets BillingManager.subscribed, then
 * queries in-app purchases with a kind 6 adapter whose response sets BillingManager.purchased and
 * calls markLoaded. Purchase updates of kind 3 recompute both flags and may post a sticky
 * PremiumEvent. The kind 8 mapping builds a kind 10 adapter to map each track group.
 */
package billing

import androidx.compose.animation.core.Easing
import androidx.core.util.Consumer
import client.StoreClient
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import app.billing.BillingManager
import app.playlist.CommitPlaylistBlock
import app.util2.AppHelpers
import com.google.common.base.Function
import com.google.common.collect.ImmutableList
import com.google.common.collect.Lists
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.datatransport.TransportRegistrar
import com.inmobi.media.ca_2
import events.PremiumEvent
import org.greenrobot.eventbus.EventBus
import playback.PlayerHolder
import playback.TrackInfo
import tracks.ConfigEntry
import java.util.concurrent.ExecutorService

// One class serving several callbacks; `kind` selects the behaviour of each entry point.
class CallbackAdapter(
    @JvmField val kind: Int,
) : ComponentFactory<Any?>, PurchasesResponseListener,
    Function<Any?, Any?>, PurchasesUpdatedListener, Easing, Consumer<Any?>, AcknowledgePurchaseResponseListener {

    override fun accept(
        value: Any?,
    ) {
        // Every kind other than 9 casts the value to an ExecutorService and shuts it down.
        when (kind) {
            9 -> {
                (value as PlayerHolder).player.javaClass
            }

            else -> {
                (value as ExecutorService).shutdown()
            }
        }
    }

    /**
     * Any kind other than 7, 8, 10 and 13 reads Pair.second.
     */
    override fun apply(
        input: Any?,
    ): Any? = when (kind) {
        7 -> {
            (input as CommitPlaylistBlock).delegate().javaClass.simpleName
        }

        8 -> {
            // Lists.transform returns a lazy view, so ImmutableList.copyOf runs the kind 10
            // mapping once per group now instead of on each later read.
            ImmutableList.copyOf(Lists.transform((input as TrackInfo).trackGroups.trackGroups, CallbackAdapter(10)))
        }

        10 -> {
            (input as ConfigEntry).value
        }

        13 -> {
            (input as android.util.Pair<*, *>).first
        }

        else -> {
            (input as android.util.Pair<*, *>).second
        }
    }

    // Identity mapping
    override fun transform(fraction: kotlin.Float): kotlin.Float = fraction

    override fun create(
        componentContainer: ComponentContainer,
    ): Any? = when (kind) {
        // Kinds 0 and 1 pick distinct registrar factories, and every other kind falls through to
        // the last one.
        0 -> {
            TransportRegistrar.c(componentContainer)
        }

        1 -> {
            TransportRegistrar.b(componentContainer)
        }

        else -> {
            TransportRegistrar.a(componentContainer)
        }
    }

    override fun onQueryPurchasesResponse(
        result: BillingResult,
        list: List<Purchase>,
    ) {
        when (kind) {
            // When not subscribed, markLoaded here is skipped, so loading completes only through
            // the kind 6 response of the in-app query below, and only if a client exists.
            5 -> {
                BillingManager.subscribed = BillingManager.hasActiveSubscription(list)
                if (BillingManager.subscribed) {
                    BillingManager.markLoaded()
                }
                // Query the in-app purchases as well
                val client: StoreClient? = BillingManager.billingClient
                if (client != null) {
                    val params = QueryPurchasesParams.newBuilder()
                    params.setProductType("inapp")
                    val query = params.build()
                    // Kind 6 reaches the else branch of this method, which records the lifetime
                    // purchase and then calls markLoaded.
                    client.queryPurchasesAsync(query, CallbackAdapter(6))
                }
            }

            else -> {
                BillingManager.purchased = BillingManager.hasLifetimePurchase(list)
                BillingManager.markLoaded()
            }
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, list: List<Purchase>?) {
        when (kind) {
            // The list may be null here and is passed unchanged to both checks.
            3 -> {
                BillingManager.subscribed = BillingManager.hasActiveSubscription(list)
                BillingManager.purchased = BillingManager.hasLifetimePurchase(list)
                // A sticky post keeps the event for subscribers that register later, but it is
                // only posted when one of the flags is true.
                if (BillingManager.subscribed || BillingManager.purchased) {
                    EventBus.getDefault().postSticky(PremiumEvent())
                }
            }

            11 -> {
                ca_2.a(result, list)
            }

            else -> {
                ca_2.b(result, list)
            }
        }
    }

    /**
     * Delegates to the companion function, which also accepts a null result.
     */
    override fun onAcknowledgePurchaseResponse(result: BillingResult) = logAcknowledgeResult(result)

    companion object {
        @JvmStatic
        fun logAcknowledgeResult(result: BillingResult?) {
            // A response code of 0 logs "subscription_acknowledge_result_0", while a null result
            // uses 999 as the suffix.
            AppHelpers.logEventSimple("subscription_acknowledge_result_" + (result?.responseCode ?: 999))
        }
    }
}
