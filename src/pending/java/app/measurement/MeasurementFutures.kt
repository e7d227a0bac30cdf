/*
 * Defines a future-based API for registering attribution sources and triggers and for reading the
 * measurement API status, with create choosing a backend from the SDK level and extension
 * versions. On SDK 33 and above, an extension version of at least 5 selects the platform
 * MeasurementManager. On SDK 31 or 32, a Sdk31Extensions version of at least 9 tries
 * MeasurementFactory instead. create returns null when neither branch yields a client, so callers
 * must handle devices without measurement support.
 */
package app.measurement

import ads.extensions.Sdk31Extensions
import ads.extensions.Sdk33Extensions
import ads.measurement.MeasurementApi
import ads.measurement.MeasurementClient
import ads.measurement.MeasurementFactory
import android.adservices.measurement.MeasurementManager
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.InputEvent
import com.google.common.util.concurrent.ListenableFuture

abstract class MeasurementFutures {
    abstract fun registerSource(
        attributionSource: Uri,
        inputEvent: InputEvent?,
    ): ListenableFuture<Unit>

    abstract fun getMeasurementApiStatus(): ListenableFuture<Int>

    abstract fun registerTrigger(trigger: Uri): ListenableFuture<Unit>

    companion object {
        @JvmStatic
        @SuppressLint("NewApi", "ClassVerificationFailure")
        fun create(context: Context): MeasurementFuturesImpl? {
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                Sdk33Extensions.version()
            }
            val availableAdServicesVersion: Int =
                if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                    Sdk33Extensions.version()
                } else {
                    0
                }
            var measurementClient: MeasurementClient? =
                if (availableAdServicesVersion >= 5) {
                    // Android 13+: use the platform MeasurementManager
                    val manager: MeasurementManager =
                        context.getSystemService(MeasurementManager::class.java)
                    MeasurementApi(manager)
                } else if ((if (sdkInt == 31 || sdkInt == 32) Sdk31Extensions.version() else 0) >= 9) {
                    // Android 12: extension-backed client, if its classes are present
                    val factory = MeasurementFactory(context, 0)
                    (try {
                        // When the factory's classes are missing at runtime, the
                        // NoClassDefFoundError becomes null, so create returns null instead of
                        // crashing.
                        factory.invoke(context)
                    } catch (e: NoClassDefFoundError) {
                        val sdk = Build.VERSION.SDK_INT
                        if (sdk == 31 || sdk == 32) {
                            Sdk31Extensions.version()
                        }
                        null
                    }) as MeasurementClient?
                } else {
                    null
                }
            return if (measurementClient == null) {
                null
            } else {
                MeasurementFuturesImpl(measurementClient)
            }
        }
    }
}
