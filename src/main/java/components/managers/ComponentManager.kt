package components.managers

import appinit.ComponentInitializer

/** Creates the component once, on first use, and keeps it. */
class ComponentManager(private val initializer: ComponentInitializer) {
	@Volatile
	private var component: Any? = null

	fun getComponent(): Any {
		component?.let { return it }
		synchronized(this) {
			return component ?: initializer.get().also { component = it }
		}
	}
}
