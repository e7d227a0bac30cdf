package factories

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Lazy initializers; [kind] picks the value. 10: the application's background coroutine scope. */
class ValueFactory(private val kind: Int) : () -> Any {
	override fun invoke(): Any = when (kind) {
		10 -> CoroutineScope(SupervisorJob() + Dispatchers.IO)
		else -> throw IllegalArgumentException("kind $kind")
	}
}
