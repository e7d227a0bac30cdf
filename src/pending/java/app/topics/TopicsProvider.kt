/*
 * Wraps a Topics backend and builds it from the SDK level plus values read from two service-info
 * objects. create first tries TopicsManager-based backends, which are possible only on SDK 33 and
 * above: for a first value of 11 or more, 5 or more, or exactly 4. On SDK 31 or 32 it then tries
 * loader-built backends for a second value of 11 or more, or 9 or more. When no branch applies,
 * create returns null. topicsRequest runs each request in a coroutine on the main dispatcher and
 * exposes the result as a ListenableFuture.
 */
package app.topics

import android.adservices.topics.TopicsManager
import android.content.Context
import android.os.Build
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import app.ui.support.UiHelpers
import w3.b_2
import w3.c_2
import w3.e_2
import w3.g_2

class TopicsProvider(val backend: g_2) {
    fun topicsRequest(request: b_2): ListenableFuture<c_2> {
        // Each call starts a new async job on Dispatchers.Main in a new CoroutineScope. The
        // deferred result is turned into the returned future by UiHelpers.toListenableFuture.
        return UiHelpers.toListenableFuture(CoroutineScope(Dispatchers.Main).async {
            TopicsRequestLambda(this@TopicsProvider, request)()
        })
    }

    companion object {
        /**
         * Create an instance of [TopicsProvider], if available for the device.
         */
        @JvmStatic
        fun create(context: Context): TopicsProvider? {
            val sdkInt = Build.VERSION.SDK_INT
            val adServicesInfo = r3.b_2.a
            // Below SDK 33 the value counts as 0, so no TopicsManager branch matches. For example,
            // SDK 32 gives 0 and falls through to the final else.
            val adServicesVersion = if (sdkInt >= 33) adServicesInfo.a() else 0
            val api: g_2?
            if (adServicesVersion >= 11) {
                val topicsManager: TopicsManager = context.getSystemService(TopicsManager::class.java)
                api = e_2(topicsManager, 2)
            } else if ((if (sdkInt >= 33) adServicesInfo.a() else 0) >= 5) {
                val topicsManager: TopicsManager = context.getSystemService(TopicsManager::class.java)
                // The second argument to e_2 differs per branch: 2, 4, or 3.
                api = e_2(topicsManager, 4)
            } else if ((if (sdkInt >= 33) adServicesInfo.a() else 0) == 4) {
                val topicsManager: TopicsManager = context.getSystemService(TopicsManager::class.java)
                api = e_2(topicsManager, 3)
            } else {
                val extServicesInfo = r3.a_2.a
                // The second service-info value is read only on SDK 31 or 32. On any other level
                // it counts as 0 and no backend is built.
                if ((if (sdkInt == 31 || sdkInt == 32) extServicesInfo.a() else 0) >= 11) {
                    val result: Any? = try {
                        v3.b_2(context, 1).invoke(context)
                    } catch (e: NoClassDefFoundError) {
                        val currentSdk = Build.VERSION.SDK_INT
                        if (currentSdk == 31 || currentSdk == 32) {
                            extServicesInfo.a()
                        }
                        null
                    }
                    // The untyped result is cast to g_2?. A null stays null, and a non-null value
                    // of another type would throw ClassCastException.
                    api = result as g_2?
                } else if ((if (sdkInt == 31 || sdkInt == 32) extServicesInfo.a() else 0) >= 9) {
                    val result: Any? = try {
                        v3.b_2(context, 2).invoke(context)
                    } catch (e: NoClassDefFoundError) {
                        val currentSdk = Build.VERSION.SDK_INT
                        if (currentSdk == 31 || currentSdk == 32) {
                            extServicesInfo.a()
                        }
                        null
                    }
                    api = result as g_2?
                } else {
                    api = null
                }
            }
            // A null backend means no provider for this device.
            return api?.let { TopicsProvider(it) }
        }
    }
}
