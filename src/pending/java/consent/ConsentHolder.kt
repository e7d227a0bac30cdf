package consent

import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

class ConsentHolder(context: Context) {

    /**
     * Volatile, so a holder assigned on one thread is visible to other threads without locking.
     */
    companion object {
        @Volatile
        var instance: ConsentHolder? = null
    }

    val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)

}
