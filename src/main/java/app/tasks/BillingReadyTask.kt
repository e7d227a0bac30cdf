package app.tasks

import events.PurchasesLoadedEvent
import org.greenrobot.eventbus.EventBus

/** Tells the screens waiting for billing (the paywall's prices) that the purchases are loaded. */
class BillingReadyTask : Runnable {
    override fun run() {
        EventBus.getDefault().postSticky(PurchasesLoadedEvent())
    }
}
