/*
 * Supplies saved state in one of two modes chosen by constructor: the registry constructor keeps
 * an insertion-ordered set of class names and registers itself at once, and the activity
 * constructor keeps the activity.
 */
package app.util

import android.os.Bundle
import androidx.savedstate.SavedStateRegistry
import host.HostActivity

/**
 * Saved-state provider with two modes: mode 0 saves the set of class names to restore,
 * mode 1 saves an empty bundle for a [HostActivity].
 */
class SavedStateRestarter private constructor(val type: Int, val owner: Any?) :
    SavedStateRegistry.SavedStateProvider {
    constructor(registry: SavedStateRegistry) : this(
        0,
        LinkedHashSet<String>()
    ) {
        // A registry takes only one provider per key, so a second instance on the same registry
        // fails here.
        registry.registerSavedStateProvider(CLASSES_KEY, this)
    }

    constructor(activity: HostActivity) : this(
        1,
        activity
    ) {
    }

    override fun saveState(): Bundle {
        when (type) {
            0 -> {
                val bundle = Bundle()
                // Copied into an ArrayList, the form Bundle stores string lists in; an empty set
                // saves an empty list.
                bundle.putStringArrayList(CLASSES_TO_RESTORE, ArrayList(owner as LinkedHashSet<String>))
                return bundle
            }
            else -> {
                // This mode always saves an empty bundle.
                val bundle = Bundle()
                (owner as HostActivity).delegate
                return bundle
            }
        }
    }

    companion object {
        const val CLASSES_KEY = "androidx.savedstate.Restarter"
        const val CLASSES_TO_RESTORE = "classes_to_restore"
    }
}
