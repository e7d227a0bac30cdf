// Stand-in for a library part that the merged classes pelririx.AppHelpers and app.dispatch.TaskRunnable (22, 23) call
// (Kotlin's Function0: a block with no arguments). No job of the app reaches it.
package functions

typealias Action = () -> Unit
