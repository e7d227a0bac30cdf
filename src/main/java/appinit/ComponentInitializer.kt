/*
 * Each get() call builds a new AppComponent for [application], typed as Any.
 */
package appinit

import android.app.Application
import app.main.handlers.AppComponent

/** Builds the application's component. */
class ComponentInitializer(private val application: Application) {
	fun get(): Any = AppComponent(application)
}
