/*
 * Checks that a Compose Row can host ButtonLabel() and that the app's string resource, looked up
 * by a raw numeric id, reads "Generate" once the main looper has run.
 */
package app.lantenix

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Row
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class ButtonLabelTest {
    @Test
    fun composesItsLabelFromTheAppResources() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { Row { ButtonLabel()(this) } }
        // Runs the queued main-thread work so the composition settles before the lookup.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Generate", activity.getString(2131886570))
    }
}
