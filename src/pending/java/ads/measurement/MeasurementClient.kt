package ads.measurement

import android.adservices.measurement.MeasurementManager
import android.net.Uri
import android.view.InputEvent
import app.executor.DirectExecutor
import app.version.ContinuationReceiver
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Measurement Client class, [MeasurementManager] wrapper.
 * @property manager [MeasurementManager]
 */
abstract class MeasurementClient(
  val manager: MeasurementManager
) {

  /** Returns the status of the measurement API. */
  open suspend fun getApiStatus(): Int =
    suspendCancellableCoroutine { continuation ->
      manager.getMeasurementApiStatus(
        DirectExecutor(4),
        ContinuationReceiver(continuation))
    }

  /** Register a web source. This request is not supported and always fails. */
  open suspend fun registerWebSource(request: WebSourceRequest) {
    // The block runs before suspending, so the exception reaches the caller at once.
    suspendCancellableCoroutine<Unit> {
      throw NullPointerException()
    }
  }

  /**
   * Register an attribution source with [MeasurementManager.registerSource].
   *
   * @param attributionSource Attribution source [Uri] to register.
   * @param inputEvent [InputEvent] that triggered the registration, if any.
   */
  open suspend fun registerSource(attributionSource: Uri, inputEvent: InputEvent?) {
    // The result type is Any because only completion or failure matters; the value is discarded.
    suspendCancellableCoroutine<Any> { continuation ->
      manager.registerSource(
        attributionSource,
        inputEvent,
        DirectExecutor(4),
        ContinuationReceiver(continuation))
    }
  }

  /** Delete Measurement Registrations. This request is not supported and always fails. */
  open suspend fun deleteRegistrations(request: DeletionRequest) {
    // The scope is passed to DeletionLambda; its exception ends coroutineScope and is rethrown
    // here.
    coroutineScope {
      DeletionLambda(this@MeasurementClient)(this)
    }
  }

  /** Register a trigger with [MeasurementManager.registerTrigger]. */
  open suspend fun registerTrigger(trigger: Uri) {
    // Suspends until ContinuationReceiver resumes the continuation from the manager's callback.
    suspendCancellableCoroutine<Any> { continuation ->
      manager.registerTrigger(trigger, DirectExecutor(4),
        ContinuationReceiver(continuation))
    }
  }

  /** Register an attribution. This request is not supported and always fails. */
  open suspend fun registerAttribution(request: AttributionRequest) {
    // Throws inside the block, so the call fails without suspending.
    suspendCancellableCoroutine<Unit> {
      throw NullPointerException()
    }
  }

  /** Register a web trigger. This request is not supported and always fails. */
  open suspend fun registerWebTrigger(request: WebTriggerRequest) {
    // Throws inside the block, so the call fails without suspending.
    suspendCancellableCoroutine<Unit> {
      throw NullPointerException()
    }
  }
}
