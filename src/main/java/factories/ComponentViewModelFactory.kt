/*
 * Routes each view-model request by class name. Names in the locator's keys are built by the
 * bundle, and all others go to the delegate factory.
 */
package factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.subtitles.DependencyBundle
import locator.ServiceLocator

/** Builds the view models that [locator] lists from [bundle]; any other one through [delegate]. */
class ComponentViewModelFactory(
    private val locator: ServiceLocator,
    private val delegate: ViewModelProvider.Factory,
    private val bundle: DependencyBundle,
) : ViewModelProvider.Factory {
    /**
     * On this path the delegate receives the extras, while the bundle path does not use them.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
        if (modelClass.name in locator.keys) bundle.create(modelClass) else delegate.create(modelClass, extras)

    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        if (modelClass.name in locator.keys) bundle.create(modelClass) else delegate.create(modelClass)
}
