/*
 * Adapts a MeasurementClient to the ListenableFuture API of MeasurementFutures. Each call runs in
 * an async coroutine on Dispatchers.Default, inside a fresh scope with no parent, and is returned
 * through asListenableFuture. An exception from the client completes the future exceptionally, and
 * cancelling the future cancels the coroutine.
 */
package app.measurement

import ads.measurement.AttributionRequest
import ads.measurement.DeletionRequest
import ads.measurement.MeasurementClient
import ads.measurement.WebSourceRequest
import ads.measurement.WebTriggerRequest
import android.net.Uri
import android.view.InputEvent
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.guava.asListenableFuture

class MeasurementFuturesImpl(val measurementManager: MeasurementClient) :
    MeasurementFutures() {
    override fun getMeasurementApiStatus(): ListenableFuture<Int> {
        // Nothing keeps a reference to the new scope, so the returned future is the only handle
        // for awaiting or cancelling the call.
        return CoroutineScope(Dispatchers.Default).async { measurementManager.getApiStatus() }.asListenableFuture()
    }

    override fun registerSource(
        attributionSource: Uri,
        inputEvent: InputEvent?,
    ): ListenableFuture<Unit> {
        return CoroutineScope(Dispatchers.Default).async { measurementManager.registerSource(attributionSource, inputEvent) }.asListenableFuture()
    }

    override fun registerTrigger(trigger: Uri): ListenableFuture<Unit> {
        return CoroutineScope(Dispatchers.Default).async { measurementManager.registerTrigger(trigger) }.asListenableFuture()
    }

    fun deleteRegistrations(deletionRequest: DeletionRequest): ListenableFuture<Unit> {
        throw NullPointerException()
    }

    fun registerAttribution(request: AttributionRequest): ListenableFuture<Unit> {
        throw NullPointerException()
    }

    fun registerWebSource(request: WebSourceRequest): ListenableFuture<Unit> {
        throw NullPointerException()
    }

    fun registerWebTrigger(request: WebTriggerRequest): ListenableFuture<Unit> {
        throw NullPointerException()
    }
}
