// Stand-in for Firebase's component factory (Firebase components are not served): makes one
// component from the container.
package com.google.firebase.components

fun interface ComponentFactory<T> {
	fun create(container: ComponentContainer): T
}
