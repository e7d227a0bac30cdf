// Stand-in for Firebase's component provider (Firebase components are not served).
package com.google.firebase.inject

fun interface Provider<T> {
	fun get(): T
}
