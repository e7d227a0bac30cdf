package billing

import H4.d_2
import H4.h_2
import H4.q_2
import app.billing.BillingManager
import app.playlist.ArtworkAction
import app.playlist.CommitPlaylistBlock
import app.util2.AppHelpers
import com.google.common.base.Function
import com.google.common.collect.ImmutableList
import com.google.common.collect.Lists
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.datatransport.TransportRegistrar
import com.inmobi.media.ca_2
import events.AppEventBus
import longlist.PurchaseUpdateListener
import playback.PlayerHolder
import playback.TrackInfo
import products.ProductPair
import refresh.ReloadEvent
import tracks.ConfigEntry
import y.v_2
import java.util.concurrent.ExecutorService

// One class serving several callbacks; `kind` selects the behaviour of each entry point.
class CallbackAdapter(
    @JvmField val kind: Int,
) : ComponentFactory<Any?>, q_2,
    Function<Any?, Any?>, PurchaseUpdateListener, v_2 {

    override fun accept(
        value: Any?,
    ) {
        // Kind 9 expects a PlayerHolder; every other kind treats the value as an ExecutorService
        // and shuts it down.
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
     * Any kind other than 7, 8, 10 and 13 reads ProductPair.second.
     */
    override fun apply(
        input: Any?,
    ): Any? = when (kind) {
        7 -> {
            (input as CommitPlaylistBlock).delegate().javaClass.simpleName
        }

        8 -> {
            // Lists.transform is a lazy view, so copyOf makes the mapped list once. Each track
            // group is mapped through kind 10, which takes ConfigEntry.value.
            ImmutableList.copyOf(Lists.transform((input as TrackInfo).trackGroups.trackGroups, CallbackAdapter(10)))
        }

        10 -> {
            (input as ConfigEntry).value
        }

        13 -> {
            (input as ProductPair).first
        }

        else -> {
            (input as ProductPair).second
        }
    }

    // Identity mapping
    override fun a(fraction: kotlin.Float): kotlin.Float = fraction

    override fun create(
        componentContainer: ComponentContainer,
    ): Any? = when (kind) {
        // Kinds 0 and 1 pick their own registrar factory; every other kind uses
        // TransportRegistrar.a.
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

    override fun b(
        result: h_2,
        list: List<Any?>,
    ) {
        when (kind) {
            // Kind 5 marks initialization only when subscribed. Otherwise that waits for the
            // in-app query, so with a null client it never happens here.
            5 -> {
                BillingManager.subscribed = BillingManager.verifyPurchases(list)
                if (BillingManager.subscribed) {
                    BillingManager.markInitialized()
                }
                // Query the in-app purchases as well
                val client: d_2? = BillingManager.billingClient
                if (client != null) {
                    val params = ArtworkAction()
                    params.productType = "inapp"
                    val query = params.build()
                    // Kind 6 falls to the else branch, which sets purchased and always marks
                    // initialization.
                    client.b(query, CallbackAdapter(6))
                }
            }

            else -> {
                BillingManager.purchased = BillingManager.hasLifetimePurchase(list)
                BillingManager.markInitialized()
            }
        }
    }

    fun handlePurchases(result: h_2?, list: List<Any?>) {
        when (kind) {
            3 -> {
                BillingManager.subscribed = BillingManager.verifyPurchases(list)
                BillingManager.purchased = BillingManager.hasLifetimePurchase(list)
                // Reload only when the purchases grant a subscription or a lifetime purchase.
                if (BillingManager.subscribed || BillingManager.purchased) {
                    AppEventBus.dispatch(ReloadEvent())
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

    companion object {
        @JvmStatic
        fun logAcknowledgeResult(result: h_2?) {
            // A null result is logged with code 999.
            AppHelpers.logEventSimple("subscription_acknowledge_result_" + (result?.a ?: 999))
        }
    }
}
