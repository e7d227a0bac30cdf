/*
 * Builds a ComposeView that shows a ScreenSectionLambda for the given text, with a
 * MainActionRunner action of code 26. It adds the view to the activity as a MATCH_PARENT overlay
 * on top of its existing content.
 */
package app.lantenix

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.main.handlers.MainActionRunner
import com.at.MainActivity
import unnamed.ScreenSectionLambda

class ComposeContentLambda(
    private val activity: MainActivity,
    private val text: String
) {
    fun invoke() {
        val action = MainActionRunner(activity, 26)
        val container = ComposeView(activity)
        val screen = ScreenSectionLambda(text, action, container, 1)
        container.setContent {
            screen()
        }
        activity.addContentView(container, ViewGroup.LayoutParams(-1, -1))
    }
}
