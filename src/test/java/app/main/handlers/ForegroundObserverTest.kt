/*
 * Drives ForegroundObserver through a hand-made LifecycleOwner and checks its static inBackground
 * flag as the state goes up to RESUMED, down to CREATED and back up to STARTED.
 */
package app.main.handlers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ForegroundObserverTest {
	/**
	 * A bare owner whose state the test sets directly, with no activity.
	 */
	private class Owner : LifecycleOwner {
		val registry = LifecycleRegistry(this)
		override val lifecycle: Lifecycle get() = registry
	}

	@Test
	fun processGoingToTheBackgroundAndBackIsTracked() {
		val owner = Owner()
		owner.registry.addObserver(ForegroundObserver.INSTANCE)
		owner.registry.currentState = Lifecycle.State.RESUMED
		assertFalse(ForegroundObserver.inBackground)
		// Dropping from RESUMED to CREATED dispatches ON_PAUSE and ON_STOP, which must mark the
		// process as being in the background.
		owner.registry.currentState = Lifecycle.State.CREATED
		assertTrue(ForegroundObserver.inBackground)
		owner.registry.currentState = Lifecycle.State.STARTED
		assertFalse(ForegroundObserver.inBackground)
	}
}
