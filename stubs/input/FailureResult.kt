// Stand-in for a library part that is private in the served library: Compose's text input commands
// (TextInputServiceAndroid), behind the library branch 14 of the merged class app.dispatch.TaskRunnable.
package input

enum class FailureResult { StartInput, StopInput, ShowKeyboard, HideKeyboard }
