/*
 * Answers every create call with a new ComponentViewModel, whatever modelClass names.
 */
package factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import activity.ActivityOwner
import managers.ComponentViewModel

/** Kind 1: makes the retained ComponentViewModel of [owner]. */
class ComponentFactory2(private val owner: ActivityOwner, private val kind: Int) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked, so modelClass must be ComponentViewModel or a supertype of it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ComponentViewModel() as T
}
