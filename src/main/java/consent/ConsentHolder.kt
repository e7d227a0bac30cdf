/*
 * Keeps one process-wide ConsentHolder wrapping the UMP ConsentInformation, created on the first
 * Cache.status call from that context's application context.
 */
package consent

import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

class ConsentHolder(context: Context) {

    companion object {
        @Volatile
        var instance: ConsentHolder? = null

        /** The consent information, through the holder made on first use. */
        @JvmField
        val cache = Cache()
    }

    val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)

    class Cache {
        // Later calls ignore their context and return the first holder's information.
        fun status(context: Context): ConsentInformation =
            (instance ?: ConsentHolder(context.applicationContext).also { instance = it }).consentInformation
    }
}
