package ads.measurement

import ads.topics.TopicsClient
import android.adservices.measurement.MeasurementManager
import android.adservices.topics.TopicsManager
import android.content.Context

/**
 * Factories for clients backed by the platform ad services managers.
 * Each factory ignores its argument and uses the captured context.
 */
object MeasurementFactory {

  /** Creates a factory of [MeasurementApi]. */
  fun createSdkMeasurementManager(context: Context): (Context) -> MeasurementApi = {
    val manager = MeasurementManager.get(context)
    MeasurementApi(manager)
  }

  /** Creates a factory of [TopicsClient] of kind 0. */
  fun createSdkTopicsManager(context: Context): (Context) -> TopicsClient = {
    val manager = TopicsManager.get(context)
    TopicsClient(manager, 0)
  }

  /** Creates a factory of [TopicsClient] of kind 1. */
  fun createTopicsManager(context: Context): (Context) -> TopicsClient = {
    val manager = TopicsManager.get(context)
    TopicsClient(manager, 1)
  }
}
