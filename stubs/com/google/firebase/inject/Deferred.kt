// Stand-in for Firebase's deferred component (Firebase components are not served): its handler,
// implemented by the merged class app.bridge.ActionAdapter. No component ever arrives here.
package com.google.firebase.inject

interface Deferred<T> {
	fun interface DeferredHandler<T> {
		fun handle(provider: Provider<T>)
	}
}
