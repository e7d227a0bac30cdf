// Stand-in for Firebase's data-transport payload transformer (Firebase transport is not served),
// implemented by the merged class app.bridge.ActionAdapter. No transport runs here.
package com.google.android.datatransport

fun interface Transformer<T, U> {
	fun apply(input: T): U
}
