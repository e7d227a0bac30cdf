// Stand-in for a library part that the merged class pelririx.AppHelpers calls
// (Kotlin's Result.Failure, which is internal). No job of the app reaches it.
package lang

class FailureResult(@JvmField val exception: Throwable)
