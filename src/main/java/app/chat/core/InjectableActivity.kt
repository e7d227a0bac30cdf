/*
 * Base activity that lazily builds an ActivityComponentManager and exposes its component through
 * Supplier.get(). The manager is created at most once under componentLock. When the application is
 * itself a Supplier, onCreate gets a ComponentViewModel from the owner's view-model store, keeps
 * its holder and seeds the holder's payload with the default creation extras. The default
 * view-model factory wraps the superclass factory in a ComponentViewModelFactory built from the
 * component's dependencies, so get() must succeed whenever that property is read. onDestroy clears
 * the payload again.
 */
package app.chat.core

import activity.ActivityOwner
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.lottie.MultiTypeHolder
import app.main.handlers.ComponentDependencies
import app.subtitles.DependencyBundle
import app.theme.ContextListener
import app.util5.Supplier
import factories.ComponentEntryPoint
import factories.ComponentFactory2
import factories.ComponentViewModelFactory
import androidx.appcompat.app.AppCompatActivity as HostActivity
import locator.ServiceLocator
import managers.ActivityComponentManager
import managers.ComponentViewModel

abstract class InjectableActivity : HostActivity(), Supplier<Any?> {

    /**
     * Volatile so that a thread reading a non-null value outside the lock also sees a fully
     * constructed manager.
     */
    @Volatile
    @JvmField
    var componentManager: ActivityComponentManager? = null

    @JvmField
    var componentHolder: MultiTypeHolder? = null

    /**
     * Monitor guarding the one-time creation of componentManager.
     */
    @JvmField
    val componentLock = Any()

    @JvmField
    var injected = false

    /**
     * Creates the manager first if needed, then delegates to it. It is final, so subclasses cannot
     * replace where the component comes from.
     */
    final override fun get(): Any = ensureComponentManager().get().let { it }

    // Lazily creates the component manager with double-checked locking.
    fun ensureComponentManager(): ActivityComponentManager {
        if (componentManager == null) {
            synchronized(componentLock) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating a manager.
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        return componentManager!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (application is Supplier<*>) {
            val activity = ensureComponentManager().activity as ActivityComponentManager
            val owner = activity.owner
            val result = (activity.activity as ActivityOwner).let { owner ->
                ComponentFactory2(owner, 1)
            }
            val viewModel = ViewModelProvider(
                owner.viewModelStore,
                result,
                owner.defaultViewModelCreationExtras
            ).get(ComponentViewModel::class).let { it as ComponentViewModel }
            componentHolder = viewModel.holder
            // Filled only when empty, so an existing payload is not overwritten.
            if (componentHolder?.payload == null) {
                componentHolder?.payload = defaultViewModelCreationExtras
            }
        }
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        // The superclass factory is passed into ComponentViewModelFactory, and the wrapper
        // replaces it as the returned value.
        var factory = super.defaultViewModelProviderFactory
        val dependencies = ComponentEntryPoint::class.java.cast(get())
            .let { it as ComponentEntryPoint }
            .let { it as ComponentDependencies }
            .dependencies()
            .let { dependencies ->
                ComponentViewModelFactory(
                    dependencies.primary as ServiceLocator,
                    factory,
                    dependencies.secondary as DependencyBundle
                ).also { factory = it }
            }
        return factory
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the payload. The next onCreate that finds it empty sets it again.
        componentHolder?.payload = null
    }

    init {
        addOnContextAvailableListener(ContextListener(this, 2))
    }
}
