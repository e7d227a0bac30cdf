// Stand-in for a library part that is internal in the served library: Compose's accessibility delegate's
// semantics change check, behind the library branch 4 of the merged class app.dispatch.TaskRunnable.
// No job of the app reaches it.
package views

import compose.GestureView

interface DownloadLambda {
	val view: GestureView
	var semanticsCheckPending: Boolean
	fun checkForSemanticsChanges()
}
