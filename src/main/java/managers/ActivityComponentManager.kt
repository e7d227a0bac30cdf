package managers

import androidx.activity.ComponentActivity
import app.main.handlers.ComponentDependencies
import factories.ComponentEntryPoint
import locator.ServiceLocator
import app.subtitles.DependencyBundle

/**
 * Builds and keeps the dependencies of one activity. [activity] is the manager of the retained
 * scope (made by the one-argument constructor), whose own [activity] and [owner] are the activity.
 */
class ActivityComponentManager(val activity: Any, val owner: ComponentActivity) {
    constructor(host: ComponentActivity) : this(ActivityComponentManager(host, host), host)

    private val component by lazy { ActivityComponent(owner) }

    fun get(): Any = component

    /** The activity's component: what its view models are built from. */
    class ActivityComponent(private val owner: ComponentActivity) : ComponentEntryPoint, ComponentDependencies {
        private val bundle = DependencyBundle(owner.applicationContext)

        override fun dependencies() = ComponentDependencies.Dependencies(ServiceLocator(bundle.viewModelKeys), bundle)
    }
}
