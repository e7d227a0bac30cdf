// Stand-in for a library part that is internal in the served library: Compose's holder of the software
// keyboard controller (TextInputServiceAndroid), behind the library branch 14 of the merged class
// app.dispatch.TaskRunnable. No job of the app reaches it.
package controls

import androidx.compose.ui.platform.SoftwareKeyboardController

interface KeyboardControllerHolder {
	val controller: SoftwareKeyboardController
}
