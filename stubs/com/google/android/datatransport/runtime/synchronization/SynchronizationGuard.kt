// Stand-in for Firebase's data-transport store guard (Firebase transport is not served): its critical
// section, implemented by the merged class app.bridge.ActionAdapter. No transport runs here.
package com.google.android.datatransport.runtime.synchronization

interface SynchronizationGuard {
	fun interface CriticalSection<T> {
		fun execute(): T
	}
}
