package app.main.handlers

import com.at.BaseApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Runs BaseApplication.awaitStartup once a second for as long as the process lives. */
class PeriodicAppTask(private val app: BaseApplication) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		while (scope.isActive) {
			BaseApplication.awaitStartup(app)
			delay(INTERVAL_MS)
		}
	}

	private companion object {
		const val INTERVAL_MS = 1000L
	}
}
