package ads.measurement

import kotlinx.coroutines.CoroutineScope

class DeletionLambda(
  val client: MeasurementClient
) {
  // This request is not supported and always fails.
  suspend operator fun invoke(coroutineScope: CoroutineScope) {
    // Every call throws, so deleteRegistrations never returns normally.
    throw NullPointerException()
  }
}
